package parents.tkb.oldhome.net.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static parents.tkb.oldhome.net.mine.MineTab.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import parents.tkb.oldhome.net.AppTestRunner;
import parents.tkb.oldhome.net.Await;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.activity.AddCourseTableActivity;
import parents.tkb.oldhome.net.mine.activity.AddCourseTableListActivity;
import parents.tkb.oldhome.net.mine.activity.CourseTableActivity;
import parents.tkb.oldhome.net.mine.activity.CourseTableDetailsActivity;
import parents.tkb.oldhome.net.mine.activity.LookMyCourseTableActivity;

/** N21-N24: the timetable calendar, an entry, the user's list of entries, adding one by school/teacher/class. */
@RunWith(AppTestRunner.class)
public class TimetableTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
        MineTab.signUp();
        // the piano class: Wednesdays 16-17, Saturdays 9-10 and 14-15, 2026-09-01 to 2027-06-30
        Await.of(MineHttp.addCourseClass("1", 1));
    }

    /** Pages the calendar with its arrows to the month; returns the cells of that month's days. */
    static List<TextView> month(CourseTableActivity a, int year, int month) {
        for (int shown; (shown = Integer.parseInt(text(a, R.id.tv_table_year).replace("-", "")) * 12
                + Integer.parseInt(text(a, R.id.tv_table_month))) != year * 12 + month; ) {
            a.findViewById(shown < year * 12 + month ? R.id.iv_next_month : R.id.iv_left).performClick();
        }
        List<TextView> cells = new ArrayList<>();
        ViewGroup cal = a.findViewById(R.id.calendarView);
        for (int r = 1; r < cal.getChildCount(); r++) {
            for (int c = 0; c < 7; c++) {
                View cell = ((ViewGroup) cal.getChildAt(r)).getChildAt(c);
                if (((Calendar) cell.getTag()).getMonth() == month) cells.add((TextView) cell);
            }
        }
        return cells;
    }

    /** The days drawn with a mark (the selected day aside), once the month's marks have arrived. */
    static String marks(List<TextView> days, String expected) {
        Await.until(() -> expected.equals(marked(days)));
        return marked(days);
    }

    static String marked(List<TextView> days) {
        StringBuilder sb = new StringBuilder();
        Calendar selected = ((CalendarView) days.get(0).getParent().getParent()).getSelectedCalendar();
        for (TextView d : days) {
            if (d.getBackground() != null && !selected.equals(d.getTag())) sb.append(d.getText()).append(' ');
        }
        return sb.toString().trim();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    // N21: the month marks the class days; a day lists its classes
    @Test
    public void calendarMarksTheClassDays() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        List<TextView> march = month(a, 2027, 3);
        march.get(0).performClick();
        assertEquals("3 6 10 13 17 20 24 27 31", marks(march, "3 6 10 13 17 20 24 27 31"));
        march.get(5).performClick();
        RecyclerView day = a.findViewById(R.id.rv_course_table);
        Await.until(() -> day.getAdapter().getItemCount() == 2);
        View row = MineTab.laidOut(day).getChildAt(1);
        assertEquals("待上课", text(row, R.id.tv_status));
        assertEquals("14:00-15:00", text(row, R.id.status_time));
        assertEquals("少儿钢琴一对一", text(row, R.id.tv_course_name));
        assertEquals("学校名称：阳光艺术学校", text(row, R.id.tv_didian));
    }

    // N21 rule: a month with no classes has no marks and empty days
    @Test
    public void aMonthWithNoClasses() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        List<TextView> march = month(a, 2027, 3);
        march.get(2).performClick();
        RecyclerView day = a.findViewById(R.id.rv_course_table);
        Await.until(() -> day.getAdapter().getItemCount() == 1);
        List<TextView> august = month(a, 2027, 8);
        august.get(3).performClick();
        Await.until(() -> day.getAdapter().getItemCount() == 0);
        assertEquals("", marks(august, ""));
    }

    // N22: an entry's details; its reminder switched off; deleted, and the calendar loses its marks
    @Test
    public void entryReminderAndDelete() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        List<TextView> march = month(a, 2027, 3);
        march.get(2).performClick();
        RecyclerView day = a.findViewById(R.id.rv_course_table);
        Await.until(() -> day.getAdapter().getItemCount() == 1);
        MineTab.laidOut(day).getChildAt(0).performClick();
        CourseTableDetailsActivity d = next(a, CourseTableDetailsActivity.class);
        Await.until(() -> !text(d, R.id.tv_class_name).isEmpty());
        assertEquals("刘老师", text(d, R.id.tv_course_teacher));
        assertEquals("2026/09/01", text(d, R.id.tv_course_start_time));
        assertEquals("2027/06/30", text(d, R.id.tv_course_end_time));
        RecyclerView times = MineTab.laidOut(d.findViewById(R.id.rv_course_class));
        assertEquals(5, times.getChildCount());
        assertEquals("周六", text(times.getChildAt(2), R.id.tv_time_name));
        assertEquals("上课时间09:00-10:00", text(times.getChildAt(3), R.id.tv_time_name));
        CheckBox reminder = d.findViewById(R.id.cb_notice);
        assertTrue(reminder.isChecked());
        d.findViewById(R.id.rl_check).performClick();
        Await.until(() -> !reminder.isChecked());
        assertEquals(0, Await.of(MineHttp.getCourseTableDetails("1")).value.getData().getCourse_status());

        d.findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Await.until(d::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Await.until(() -> day.getAdapter().getItemCount() == 0);
        assertEquals("", marks(march, ""));
    }

    // N23: the user's entries, from the calendar's menu; "look" opens the entry
    @Test
    public void myEntries() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        a.findViewById(R.id.iv_title_right).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 1, 1);
        LookMyCourseTableActivity list = next(a, LookMyCourseTableActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_my_table);
        Await.until(() -> rv.getAdapter().getItemCount() > 0);
        View row = MineTab.laidOut(rv).getChildAt(0);
        assertEquals("班级：少儿钢琴一对一", text(row, R.id.tv_course_name));
        assertEquals("开始时间：2026-09-01", text(row, R.id.tv_start_time));
        row.findViewById(R.id.tv_look).performClick();
        Intent look = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseTableDetailsActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("1", look.getStringExtra("course_id"));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    // N24: adding an entry found by school, teacher and class name
    @Test
    public void addByNames() {
        AddCourseTableActivity add = Robolectric.buildActivity(AddCourseTableActivity.class).setup().get();
        add.findViewById(R.id.tv_replace).performClick();
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_class_address, "阳光");
        type(add, R.id.et_class_teacher, "赵老师");
        type(add, R.id.et_class_name, "水彩");
        add.findViewById(R.id.tv_replace).performClick();
        AddCourseTableListActivity list = next(add, AddCourseTableListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_table_list);
        Await.until(() -> rv.getAdapter().getItemCount() == 1);
        MineTab.laidOut(rv).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        CourseTableDetailsActivity d = Robolectric.buildActivity(CourseTableDetailsActivity.class, open).setup().get();
        assertEquals("确定添加", text(d, R.id.tv_del));
        Await.until(() -> "创意水彩画".equals(text(d, R.id.tv_class_name)));
        d.findViewById(R.id.tv_del).performClick();
        Await.until(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, new Intent());
        assertTrue(list.isFinishing());
        assertEquals(2, Await.of(MineHttp.getMyCourseTableList(1)).value.getData().getData().size());
    }

    // N24 rules: no match shows the empty view; an entry already in the timetable is not added twice
    @Test
    public void noMatchAndNoSecondAdd() {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), AddCourseTableListActivity.class)
                .putExtra("school", "阳光").putExtra("teacher", "无此老师").putExtra("class_name", "钢琴");
        AddCourseTableListActivity list = Robolectric.buildActivity(AddCourseTableListActivity.class, search).setup().get();
        Await.until(() -> list.findViewById(R.id.esv_no_data).getVisibility() == View.VISIBLE);

        Intent again = new Intent(RuntimeEnvironment.getApplication(), CourseTableDetailsActivity.class)
                .putExtra("course_id", "1").putExtra("course_type", "1");
        CourseTableDetailsActivity d = Robolectric.buildActivity(CourseTableDetailsActivity.class, again).setup().get();
        d.findViewById(R.id.tv_del).performClick();
        Await.until(() -> "该课程已在课程表中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
    }
}
