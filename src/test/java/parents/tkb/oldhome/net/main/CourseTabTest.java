package parents.tkb.oldhome.net.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.CourseDetailsActivity;

/** M6-M9: the course categories and lists, course details with collect, claiming a trial course. */
@RunWith(parents.tkb.oldhome.net.AppTestRunner.class)
public class CourseTabTest {

    private MainActivity main;
    private RecyclerView all;

    @Before
    public void setUp() {
        SchoolTab.freshUser();
        main = SchoolTab.main();
        main.findViewById(R.id.rl_course).performClick();
        Fragment first = SchoolTab.page(main, R.id.vp_course_page, 0);
        Await.until(() -> SchoolTab.rows(first) == 10);
        all = SchoolTab.list(first, R.id.rv_school);
    }

    private String text(View root, int id) {
        return SchoolTab.text(root, id);
    }

    /** Opens the course of that title from the 推荐 list. */
    private CourseDetailsActivity open(String title) {
        SchoolTab.toEnd(all);
        Await.until(() -> SchoolTab.rows(SchoolTab.page(main, R.id.vp_course_page, 0)) == 14);
        SchoolTab.click(all, SchoolTab.texts(all, R.id.tv_name).indexOf(title));
        Intent intent = shadowOf(main).getNextStartedActivity();
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        Await.until(() -> title.equals(text(details.getWindow().getDecorView(), R.id.tv_course_name)));
        return details;
    }

    // M6, M7: the course page with 推荐 and the categories; nearest first, paged to the last page; one category
    @Test
    public void categoriesFilterAndPageTheCourses() {
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.svp_content)).getCurrentItem());
        TabLayout tabs = main.findViewById(R.id.tl_course);
        assertEquals(8, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        List<String> names = SchoolTab.texts(all, R.id.tv_name);
        assertEquals("Scratch 图形化编程（16课时）", names.get(0));
        assertEquals("[正式课]", SchoolTab.texts(all, R.id.tv_type).get(0));
        assertEquals("原价2400.00元，到手价2200.0元", SchoolTab.texts(all, R.id.tv_test_money).get(0));
        assertEquals("[试听课]", SchoolTab.texts(all, R.id.tv_type).get(1));
        assertTrue(SchoolTab.texts(all, R.id.tv_shitingke_money).get(1).matches("剩余\\d+个名额"));
        SchoolTab.toEnd(all);
        Await.until(() -> SchoolTab.rows(SchoolTab.page(main, R.id.vp_course_page, 0)) == 14);
        assertEquals(14, all.getAdapter().getItemCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(5).performClick();
        Await.until(() -> SchoolTab.rows(SchoolTab.page(main, R.id.vp_course_page, 5)) == 3);
        assertEquals(Arrays.asList("Scratch 图形化编程（16课时）", "乐高机器人体验课", "思维数学（16课时）"),
                SchoolTab.texts(SchoolTab.list(SchoolTab.page(main, R.id.vp_course_page, 5), R.id.rv_school), R.id.tv_name));
    }

    // M8: a regular course's details with its price, collect then uncollect, share
    @Test
    public void courseDetailsCollectThenUncollect() {
        CourseDetailsActivity details = open("剑桥少儿英语一级（48课时）");
        View root = details.getWindow().getDecorView();
        assertEquals("课程详情", text(root, R.id.tv_title));
        assertEquals("5300.00元抢购", text(root, R.id.tv_pay));
        assertEquals("500.00元优惠券", text(root, R.id.tv_money));
        assertEquals("启明星英语", text(root, R.id.tv_school_name));
        ImageView collect = details.findViewById(R.id.iv_collection);
        collect.performClick();
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.shuocang, shadowOf(collect.getDrawable()).getCreatedFromResId());
        CourseDetailsActivity again = Robolectric.buildActivity(CourseDetailsActivity.class, details.getIntent()).setup().get();
        ImageView collected = again.findViewById(R.id.iv_collection);
        Await.until(() -> shadowOf(collected.getDrawable()).getCreatedFromResId() == R.drawable.shuocang);
        collected.performClick();
        Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.course_details_shoucang, shadowOf(collected.getDrawable()).getCreatedFromResId());
        again.findViewById(R.id.iv_share_collection).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** Taps 立即领取 and confirms; true when the screen closed. */
    private boolean claim(CourseDetailsActivity details) {
        ShadowToast.reset();
        details.findViewById(R.id.tv_pay).performClick();
        SchoolTab.inDialog(R.id.tv_confirm).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        return details.isFinishing();
    }

    // M9: a trial course is claimed once; a second claim and a claim without the coins it needs are refused
    @Test
    public void claimATrialCourse() {
        CourseDetailsActivity details = open("自然拼读试听课");
        View root = details.getWindow().getDecorView();
        assertEquals("试听课详情", text(root, R.id.tv_title));
        assertEquals("试听课，领取需0淘课币", text(root, R.id.tv_shiting_tip));
        assertEquals("立即领取", text(root, R.id.tv_pay));
        assertTrue(claim(details));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        assertFalse(claim(Robolectric.buildActivity(CourseDetailsActivity.class, details.getIntent()).setup().get()));
        assertEquals("您已领取过该试听课", ShadowToast.getTextOfLatestToast());
        CourseDetailsActivity paid = open("少儿钢琴启蒙试听课");
        assertEquals("试听课，领取需50淘课币", text(paid.getWindow().getDecorView(), R.id.tv_shiting_tip));
        assertFalse(claim(paid));
        assertEquals("淘课币不足", ShadowToast.getTextOfLatestToast());
    }
}
