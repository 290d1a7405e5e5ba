package parents.tkb.oldhome.net.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.ChooseCourseSchoolActivity;
import parents.tkb.oldhome.net.main.activity.SearchSchoolActivity;
import parents.tkb.oldhome.net.mine.activity.CourseTableDetailsActivity;

/** M14: adding a timetable course: search the school (with history), then its courses by category. */
@RunWith(AppTestRunner.class)
public class AddTimetableCourseTest {

    private static void type(SearchSchoolActivity a, String keyword) {
        ShadowToast.reset();
        EditText edit = a.findViewById(R.id.cev_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // M14: a school found by keyword (none for an unknown one); its courses by category; a course opens to be added
    @Test
    public void findASchoolThenPickItsCourse() {
        SchoolTab.freshUser();
        SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        assertEquals(View.GONE, search.findViewById(R.id.ll_lishi).getVisibility());
        RecyclerView found = search.findViewById(R.id.rv_search_school);
        type(search, "没有这所学校");
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有搜到该学校", ShadowToast.getTextOfLatestToast());
        type(search, "阳光");
        Await.until(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("北京市海淀区中关村大街27号", SchoolTab.texts(found, R.id.tv_school_address).get(0));
        SchoolTab.click(found, 0);
        Intent choose = shadowOf(search).getNextStartedActivity();
        assertEquals("1", choose.getStringExtra("school_id"));

        ChooseCourseSchoolActivity school = Robolectric.buildActivity(ChooseCourseSchoolActivity.class, choose).setup().get();
        Await.until(() -> SchoolTab.rows(SchoolTab.page(school, R.id.vp_page, 0)) == 3);
        TabLayout tabs = school.findViewById(R.id.tl_main);
        assertEquals("全部", tabs.getTabAt(0).getText());
        RecyclerView courses = SchoolTab.list(SchoolTab.page(school, R.id.vp_page, 0), R.id.rv_school);
        assertEquals(Arrays.asList("少儿钢琴一对一", "创意水彩画", "中国舞基础"), SchoolTab.texts(courses, R.id.tv_course_name));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        Fragment english = SchoolTab.page(school, R.id.vp_page, 4);
        Await.until(() -> english != null && english.getView() != null
                && english.getView().findViewById(R.id.esv_no_data).getVisibility() == View.VISIBLE);
        SchoolTab.click(courses, 1);
        Intent add = shadowOf(school).getNextStartedActivityForResult().intent;
        assertEquals(CourseTableDetailsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("3", add.getStringExtra("course_id"));
        assertEquals("1", add.getStringExtra("course_type"));

        SearchSchoolActivity again = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_lishi).getVisibility());
        SchoolTab.withText(again.findViewById(R.id.lishi_labels), "阳光").performClick();
        RecyclerView foundAgain = again.findViewById(R.id.rv_search_school);
        Await.until(() -> foundAgain.getAdapter().getItemCount() == 1);
    }
}
