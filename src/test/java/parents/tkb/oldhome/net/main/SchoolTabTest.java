/*
 * Drives the school tab of MainActivity under Robolectric against the backend that AppTestRunner
 * serves, with a new account logged in before each test. Each test builds the main screen itself
 * and stores it in main, which the private helpers read, so it must be set before any helper runs.
 * Rows are read through the SchoolTab helpers, which bind every row off screen. A place is changed
 * by opening LocationSearchActivity for a result, tapping a row there and then passing that result
 * back into main by hand.
 */
package parents.tkb.oldhome.net.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.main.SchoolTab.*;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.corlibmodule.CorLib;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.activity.LocationSearchActivity;
import parents.tkb.oldhome.net.main.activity.SchoolDetailsActivity;
import parents.tkb.oldhome.net.message.activity.ChatActivity;

/** M1-M5: the place, the school categories and lists, school details with collect. */
@RunWith(AppTestRunner.class)
public class SchoolTabTest {

    /**
     * Null until a test assigns it; schools(), picker() and pick() all read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // A random phone number per test gives each test its own account and session.
        freshUser();
    }

    /**
     * page is the pager position, and 0 is the first tab. texts binds every row, so rows below the
     * visible area count too.
     */
    private List<String> schools(int page, int id) {
        return texts(list(page(main, R.id.vp_page, page), R.id.rv_school), id);
    }

    /** Opens the place picker from the address, picks row i of that list, hands the result back. */
    private void pick(LocationSearchActivity search, RecyclerView from, int i) {
        // row scrolls row i into a 720x1280 layout before the click; the picker must finish on
        // that tap, or the result below is empty.
        row(from, i).performClick();
        assertTrue(search.isFinishing());
        // The two activities are built on their own, so no result flows between them; the request
        // intent and the picker's result intent are replayed into main.
        shadowOf(main).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    private LocationSearchActivity picker() {
        main.findViewById(R.id.tv_address).performClick();
        // The picker is built from the exact intent main started for a result, so it gets the same
        // extras.
        return Robolectric.buildActivity(LocationSearchActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    // M1, M2: located at the stand-in's place, nearest school first; a nearby place or a typed tip becomes the place
    @Test
    public void locatesThenAPickedPlaceChangesTheSchools() {
        main = main();
        assertEquals("中关村", text(main, R.id.tv_address));
        assertEquals("39.9837", CorLib.getLatitude());
        assertEquals("小牛顿编程营", schools(0, R.id.tv_school_name).get(0));
        assertEquals("0.6km", schools(0, R.id.tv_location_num).get(0));

        LocationSearchActivity search = picker();
        RecyclerView near = search.findViewById(R.id.rv_near);
        // Nearby places arrive asynchronously after setup, so the test waits for the first item.
        Await.until(() -> near.getAdapter().getItemCount() > 0);
        List<String> places = texts(near, R.id.tv_address_name);
        assertEquals("中关村", places.get(0));
        // The row is chosen by its name, so the test does not depend on where the server puts that
        // place.
        pick(search, near, places.indexOf("清华大学"));
        assertEquals("清华大学", text(main, R.id.tv_address));
        // The school list reloads asynchronously after the pick, so the test waits for the new
        // first school instead of asserting at once.
        Await.until(() -> schools(0, R.id.tv_school_name).get(0).equals("乐动钢琴学校"));
        List<Double> km = new ArrayList<>();
        for (String d : schools(0, R.id.tv_location_num)) {
            // Each distance has its unit cut off before parsing, so "0.6km" becomes 0.6.
            km.add(Double.valueOf(d.replace("km", "")));
        }
        List<Double> sorted = new ArrayList<>(km);
        // With a null comparator the values sort in natural order, so the equality holds only if
        // the list was already ascending.
        sorted.sort(null);
        assertEquals(sorted, km);
        // uploaded by uplnglat: the stand-in measures from it when the app sends no coordinates
        CorLib.setLatitude("");
        // km.get(0) + "" uses Double.toString, so the server's distance must use the same form,
        // for example "0.6".
        assertEquals(km.get(0) + "", Await.of(MainHttp.schoolDetails("8")).value.getData().getDistance());

        search = picker();
        EditText edit = search.findViewById(R.id.cev_search);
        edit.setText("大学");
        // This fires the editor action the keyboard's search key sends, and that starts the tip
        // search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView tips = search.findViewById(R.id.rv_search);
        Await.until(() -> tips.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("中国人民大学,北京市海淀区", "北京大学,北京市海淀区", "清华大学,北京市海淀区",
                "北京大学附属小学,北京市海淀区"), texts(tips, R.id.tv_address_search_name));
        pick(search, tips, 0);
        assertEquals("中国人民大学,北京市海淀区", text(main, R.id.tv_address));
        Await.until(() -> schools(0, R.id.tv_school_name).get(0).equals("星空少儿合唱团"));
    }

    // M1: a failed fix gives a toast and a 重新定位 dialog; the retry locates
    @Test
    public void aFailedFixOffersARetry() {
        // The property is set before the activity is built, so the fix made during setup fails. It
        // is cleared in finally so that the retry and later tests locate normally.
        System.setProperty("amap.errorCode", "12");
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Await.until(() -> "定位失败，请检查是否打开GPS".equals(ShadowToast.getTextOfLatestToast()));
            // A failed fix leaves the latitude empty.
            assertEquals("", CorLib.getLatitude());
        } finally {
            System.clearProperty("amap.errorCode");
        }
        // inDialog looks from the newest showing dialog back, so it finds the dialog that is open
        // now.
        View retry = inDialog(R.id.tv_confirm);
        // The message is looked up from the retry button's root view, so it belongs to the same
        // dialog.
        assertEquals("重新定位", ((TextView) retry.getRootView().findViewById(R.id.tv_message)).getText().toString());
        retry.performClick();
        // The property is gone by now, so the retry's fix succeeds and the address becomes the
        // default place.
        Await.until(() -> "中关村".equals(text(main, R.id.tv_address)));
        assertEquals("39.9837", CorLib.getLatitude());
    }

    // M3, M4: categories as tabs after 推荐; paged to the last page; one category's schools; a category with none
    @Test
    public void categoriesFilterAndPageTheSchools() {
        main = main();
        TabLayout tabs = main.findViewById(R.id.tl_main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("推荐", "音乐", "美术", "舞蹈", "英语", "编程", "体育", "书法"), titles);
        Fragment all = page(main, R.id.vp_page, 0);
        // The first page has 10 schools; the adapter reports 11 because the load-more footer is
        // one item.
        assertEquals(10, rows(all, R.id.rv_school));
        assertEquals(11, list(all, R.id.rv_school).getAdapter().getItemCount());
        // Scrolling to the footer requests the next page.
        toEnd(list(all, R.id.rv_school));
        Await.until(() -> rows(all, R.id.rv_school) == 12);
        // When the adapter count equals the row count of 12, the footer is gone, which shows no
        // more pages are offered.
        assertEquals(12, list(all, R.id.rv_school).getAdapter().getItemCount());

        // Tab 4 of the strip maps to pager position 4, which is read through page(main,
        // R.id.vp_page, 4).
        tab(tabs, 4);
        Await.until(() -> rows(page(main, R.id.vp_page, 4), R.id.rv_school) == 3);
        assertEquals(Arrays.asList("启明星英语", "金话筒口才学堂", "思维魔方数学"), schools(4, R.id.tv_school_name));
        tab(tabs, 7);
        // The list stays null until the page is created. A count of 0 means the list holds no rows
        // and also no footer.
        Await.until(() -> list(page(main, R.id.vp_page, 7), R.id.rv_school) != null
                && list(page(main, R.id.vp_page, 7), R.id.rv_school).getAdapter().getItemCount() == 0);
    }

    // M5: a school's details from the list with its courses; collect then uncollect; share and chat
    @Test
    public void schoolDetailsCollectThenUncollect() {
        main = main();
        // The row is found by its school name, not by a fixed position.
        row(list(page(main, R.id.vp_page, 0), R.id.rv_school), schools(0, R.id.tv_school_name).indexOf("阳光艺术学校")).performClick();
        // The same intent is used again below to build a second details screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        SchoolDetailsActivity details = Robolectric.buildActivity(SchoolDetailsActivity.class, open).setup().get();
        Await.until(() -> "阳光艺术学校".equals(text(details, R.id.tv_school_name)));
        assertEquals("已认证", text(details, R.id.iv_school_type));
        RecyclerView courses = details.findViewById(R.id.rv_school_course);
        // Courses load after the details, so the test waits for all 4.
        Await.until(() -> courses.getAdapter().getItemCount() == 4);
        assertEquals("原价3600.00元，到手价3300.00元", texts(courses, R.id.tv_test_money).get(1));
        // The count is read first, so the checks only depend on the change of one.
        int count = Integer.parseInt(text(details, R.id.tv_shoucang));
        ImageView collect = details.findViewById(R.id.iv_collection);
        // The drawable's resource id shows the collect state: icon_shoucang before the tap,
        // shuocang after it.
        assertEquals(R.drawable.icon_shoucang, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count + 1 + "", text(details, R.id.tv_shoucang));

        // A second screen built from the same intent loads from the server again, which shows the
        // collect was stored and not only drawn.
        SchoolDetailsActivity again = Robolectric.buildActivity(SchoolDetailsActivity.class, open).setup().get();
        Await.until(() -> (count + 1 + "").equals(text(again, R.id.tv_shoucang)));
        ImageView collected = again.findViewById(R.id.iv_collection);
        assertEquals(R.drawable.shuocang, shadowOf(collected.getDrawable()).getCreatedFromResId());
        collected.performClick();
        Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count + "", text(again, R.id.tv_shoucang));

        again.findViewById(R.id.iv_share).performClick();
        assertNotNull(inDialog(R.id.share_wechat));
        again.findViewById(R.id.tv_call).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the school's user id from the details data.
        assertEquals("3", chat.getStringExtra("userId"));
        // Tapping the first course starts its page, with the id and type carried as string extras.
        row(courses, 0).performClick();
        Intent course = shadowOf(again).getNextStartedActivity();
        assertEquals("1", course.getStringExtra("course_id"));
        assertEquals("1", course.getStringExtra("course_type"));
    }
}
