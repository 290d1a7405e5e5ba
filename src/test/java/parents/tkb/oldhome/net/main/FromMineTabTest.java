/*
 * Robolectric tests of two screens that the mine tab opens. The first adds two goods through
 * FindHttp for a new user, opens my goods from the main screen and follows them between the
 * on-sale and sold pages. The second searches schools, opens one school's courses by category,
 * opens a course, re-creates the school screen, then checks the search history on a new search
 * screen. Each screen is built from the intent the one before it recorded.
 */
package parents.tkb.oldhome.net.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.main.SchoolTab.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.activity.AddAndEditBabyActivity;
import parents.tkb.oldhome.net.find.activity.BabyDetailsActivity;
import parents.tkb.oldhome.net.http.FindHttp;
import parents.tkb.oldhome.net.main.activity.ChooseCourseSchoolActivity;
import parents.tkb.oldhome.net.main.activity.MyBabyActivity;
import parents.tkb.oldhome.net.main.activity.SearchSchoolActivity;
import parents.tkb.oldhome.net.mine.activity.CourseTableDetailsActivity;

/** M13, M14: the screens of this area that the mine tab opens: my goods; adding a timetable course from a school. */
@RunWith(AppTestRunner.class)
public class FromMineTabTest {

    // M13: only the user's own goods, newest first; one marked sold moves to 已售, one deleted goes
    @Test
    public void myGoodsOnSaleAndSold() {
        // A new user, so only the two goods added next belong to them.
        freshUser();
        // Added before 木质积木, so it comes second in the newest-first list.
        Await.of(FindHttp.addBaby("恐龙绘本", 1, "10", "九成新", new ArrayList<>()));
        // 20.5 is shown below as ￥20.50, with two decimals.
        Await.of(FindHttp.addBaby("木质积木", 2, "20.5", "无缺失", new ArrayList<>()));
        MainActivity main = main();
        main.findViewById(R.id.rl_baobei).performClick();
        MyBabyActivity mine = Robolectric.buildActivity(MyBabyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Page 0 of the pager is on sale and page 1 sold; both are kept to watch a row move
        // between them.
        Fragment onSale = page(mine, R.id.vp_content, 0);
        Fragment sold = page(mine, R.id.vp_content, 1);
        // Both pages must have loaded: two goods on sale, none sold.
        Await.until(() -> rows(onSale, R.id.rv_my_baby) == 2 && list(sold, R.id.rv_my_baby).getAdapter().getItemCount() == 0);
        RecyclerView rv = list(onSale, R.id.rv_my_baby);
        assertEquals(Arrays.asList("木质积木", "恐龙绘本"), texts(rv, R.id.tv_title));
        assertEquals("￥20.50", texts(rv, R.id.tv_money).get(0));

        // Marks the top row, 木质积木, as sold; the dialog's confirm sends it.
        row(rv, 0).findViewById(R.id.iv_down).performClick();
        inDialog(R.id.tv_confirm).performClick();
        // Waiting on both counts makes sure the sold page has refreshed too.
        Await.until(() -> rows(onSale, R.id.rv_my_baby) == 1 && rows(sold, R.id.rv_my_baby) == 1);
        assertEquals("设置售出成功", ShadowToast.getTextOfLatestToast());
        RecyclerView soldRv = list(sold, R.id.rv_my_baby);
        assertEquals("木质积木", texts(soldRv, R.id.tv_title).get(0));
        // A sold item shows no sold button.
        assertEquals(View.GONE, row(soldRv, 0).findViewById(R.id.iv_down).getVisibility());

        // Row 0 on sale is now 恐龙绘本, the only one left; deleting it empties that page.
        row(rv, 0).findViewById(R.id.iv_del).performClick();
        inDialog(R.id.tv_confirm).performClick();
        Await.until(() -> rows(onSale, R.id.rv_my_baby) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // A sold item opens its details with type "1".
        row(soldRv, 0).findViewById(R.id.ll_content).performClick();
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(BabyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("type"));
        // The title bar's right button opens the add screen.
        mine.findViewById(R.id.iv_title_right).performClick();
        assertEquals(AddAndEditBabyActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types a keyword and fires the search editor action as the keyboard's search key would; the
     * toast is cleared so a later wait sees this search's own toast.
     */
    private static void type(SearchSchoolActivity a, String keyword) {
        ShadowToast.reset();
        EditText edit = a.findViewById(R.id.cev_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // M14: none found for an unknown name; a school found; its courses by category (a category with none); one opens
    @Test
    public void findASchoolThenPickItsCourse() {
        freshUser();
        SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        // No history before any search.
        assertEquals(View.GONE, search.findViewById(R.id.ll_lishi).getVisibility());
        RecyclerView found = search.findViewById(R.id.rv_search_school);
        // An unknown name gives a toast and no rows.
        type(search, "没有这所学校");
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有搜到该学校", ShadowToast.getTextOfLatestToast());
        // 阳光 matches one school, which carries id "1".
        type(search, "阳光");
        Await.until(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("北京市海淀区中关村大街27号", texts(found, R.id.tv_school_address).get(0));
        row(found, 0).performClick();
        Intent choose = shadowOf(search).getNextStartedActivity();
        assertEquals("1", choose.getStringExtra("school_id"));

        // The controller is kept so the same screen can be re-created later.
        ActivityController<ChooseCourseSchoolActivity> c = Robolectric.buildActivity(ChooseCourseSchoolActivity.class, choose).setup();
        ChooseCourseSchoolActivity school = c.get();
        // The 全部 page lists all three of this school's courses.
        Await.until(() -> rows(page(school, R.id.vp_page, 0), R.id.rv_school) == 3);
        TabLayout tabs = school.findViewById(R.id.tl_main);
        assertEquals("全部", tabs.getTabAt(0).getText());
        RecyclerView courses = list(page(school, R.id.vp_page, 0), R.id.rv_school);
        assertEquals(Arrays.asList("少儿钢琴一对一", "创意水彩画", "中国舞基础"), texts(courses, R.id.tv_course_name));
        // Tab 4's page may not exist until selected, so the wait checks the fragment and its view
        // before its empty view.
        tab(tabs, 4);
        Await.until(() -> {
            Fragment english = page(school, R.id.vp_page, 4);
            return english != null && english.getView() != null
                    && english.getView().findViewById(R.id.esv_no_data).getVisibility() == View.VISIBLE;
        });
        // Row 1, 创意水彩画, is course "3" and opens for a result.
        row(courses, 1).performClick();
        Intent add = shadowOf(school).getNextStartedActivityForResult().intent;
        assertEquals(CourseTableDetailsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("3", add.getStringExtra("course_id"));
        // re-created (turned), the screen shows the courses again
        ChooseCourseSchoolActivity turned = c.recreate().get();
        Await.until(() -> rows(page(turned, R.id.vp_page, 0), R.id.rv_school) == 3);
        assertTrue(list(page(turned, R.id.vp_page, 0), R.id.rv_school).isAttachedToWindow());

        // A new search screen shows the history now that 阳光 was searched; clicking that label
        // searches it again.
        SearchSchoolActivity again = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_lishi).getVisibility());
        withText(again.findViewById(R.id.lishi_labels), "阳光").performClick();
        RecyclerView foundAgain = again.findViewById(R.id.rv_search_school);
        Await.until(() -> foundAgain.getAdapter().getItemCount() == 1);
    }
}
