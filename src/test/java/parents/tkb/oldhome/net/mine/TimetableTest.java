/*
 * Tests the timetable screens: the calendar in CourseTableActivity, an entry's details, the user's
 * list of entries, and the search-and-add flow. Setup signs up a user and adds one class entry
 * through MineHttp.addCourseClass, and all tests build on that entry. The helpers chain together.
 * day pages the calendar and taps a date. answered asks the backend what the marks and rows for
 * the selected date should be, then waits until the screen shows exactly that. marks and rows each
 * wait on one part. Because the expectations come from fresh backend answers, no test reads a
 * screen that a slower earlier request could still overwrite.
 */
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
import parents.tkb.oldhome.net.mine.bean.DayClassData;
import parents.tkb.oldhome.net.mine.bean.MonthClassData;

/** N21-N24: the timetable calendar, an entry, the user's entries, adding one by school, teacher and class. */
@RunWith(AppTestRunner.class)
public class TimetableTest {

    @Before
    public void setUp() {
        AppTestRunner.server();
        // Each test gets a new user, so the only timetable entry is the one added next.
        MineTab.signUp();
        // the piano class: Wednesdays 16-17, Saturdays 9-10 and 14-15, 2026-09-01 to 2027-06-30
        Await.of(MineHttp.addCourseClass("1", 1));
    }

    /** Pages the calendar with its arrows to the month, taps the day, waiting for the answers of each step; returns the cells of the month's days. */
    static List<TextView> day(CourseTableActivity a, int year, int month, int day) {
        // Waits for the first load before reading the shown month, so the loop starts from a
        // settled screen.
        answered(a);
        // Months are compared as year*12+month. With 2026-11 shown and 2027-03 wanted, 24323 is
        // less than 24327, so the next arrow is tapped four times, with a wait after each tap.
        // Dashes are stripped from the year text before parsing.
        for (int shown; (shown = Integer.parseInt(text(a, R.id.tv_table_year).replace("-", "")) * 12
                + Integer.parseInt(text(a, R.id.tv_table_month))) != year * 12 + month; ) {
            a.findViewById(shown < year * 12 + month ? R.id.iv_next_month : R.id.iv_left).performClick();
            answered(a);
        }
        // cells lists only the shown month's days, in order, so index day-1 is the wanted date.
        cells(a).get(day - 1).performClick();
        answered(a);
        // The cells are collected again after the tap and the wait, and the fresh list is
        // returned.
        return cells(a);
    }

    /** The cells of the days of the month shown. */
    static List<TextView> cells(CourseTableActivity a) {
        List<TextView> cells = new ArrayList<>();
        CalendarView cal = a.findViewById(R.id.calendarView);
        // Row 0 of the CalendarView is skipped, and each later row is read as seven cells. Every
        // cell's tag is a Calendar; cells from another month than the selected date's are dropped.
        for (int r = 1; r < cal.getChildCount(); r++) {
            for (int c = 0; c < 7; c++) {
                View cell = ((ViewGroup) cal.getChildAt(r)).getChildAt(c);
                if (((Calendar) cell.getTag()).getMonth() == cal.getSelectedCalendar().getMonth()) cells.add((TextView) cell);
            }
        }
        return cells;
    }

    /** Waits until the marks and the day's rows are what the backend answers for the selected date, so no earlier answer is on its way. */
    static void answered(CourseTableActivity a) {
        Calendar at = ((CalendarView) a.findViewById(R.id.calendarView)).getSelectedCalendar();
        StringBuilder days = new StringBuilder();
        // The month query is year-month without padding, such as 2027-3. Days with a class are
        // collected, except the selected day, which is drawn as selected rather than marked.
        for (MonthClassData.ListBean d : Await.of(MineHttp.getCourseMonthClass(at.getYear() + "-" + at.getMonth())).value.getData().getList()) {
            if (d.getIs_has_class() == 1 && d.getDay() != at.getDay()) days.append(d.getDay()).append(' ');
        }
        // The day query has the form 2027-3-6. A null list counts as zero rows.
        List<DayClassData.ListBean> rows = Await.of(MineHttp.getCourseDayClass(at.getYear() + "-" + at.getMonth() + "-" + at.getDay())).value.getData().getList();
        marks(cells(a), days.toString().trim());
        Await.until(() -> MineTab.holds(a.findViewById(R.id.rv_course_table), rows == null ? 0 : rows.size()));
    }

    /** Waits until the days drawn with a mark (the selected one aside) are these. */
    static void marks(List<TextView> days, String expected) {
        Await.until(() -> {
            StringBuilder sb = new StringBuilder();
            // The calendar is reached as the grandparent of a day cell, so the selected date is
            // read fresh on each poll.
            Calendar selected = ((CalendarView) days.get(0).getParent().getParent()).getSelectedCalendar();
            for (TextView d : days) {
                // A cell counts as marked when it has a background and is not the selected one.
                // Texts are joined with spaces, such as "3 6 10".
                if (d.getBackground() != null && !selected.equals(d.getTag())) sb.append(d.getText()).append(' ');
            }
            return expected.equals(sb.toString().trim());
        });
    }

    /**
     * Waits until the list holds n items, then returns it after MineTab.laidOut, so that
     * getChildAt can reach its rows.
     */
    static RecyclerView rows(Activity a, int list, int n) {
        RecyclerView rv = a.findViewById(list);
        Await.until(() -> MineTab.holds(rv, n));
        return MineTab.laidOut(rv);
    }

    // N21: the month marks the class days; a day lists its classes; a month with no classes has neither
    @Test
    public void calendarMarksTheClassDays() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        // The first of March 2027 is a Monday and has no class. The marks are therefore exactly
        // the Wednesdays 3, 10, 17, 24 and 31 and the Saturdays 6, 13, 20 and 27.
        marks(day(a, 2027, 3, 1), "3 6 10 13 17 20 24 27 31");
        day(a, 2027, 3, 6);
        // The sixth of March is a Saturday with two classes; the second row is the afternoon one.
        View row = rows(a, R.id.rv_course_table, 2).getChildAt(1);
        assertEquals("待上课 14:00-15:00", text(row, R.id.tv_status) + " " + text(row, R.id.status_time));
        assertEquals("少儿钢琴一对一 学校名称：阳光艺术学校", text(row, R.id.tv_course_name) + " " + text(row, R.id.tv_didian));
        // August 2027 lies after the entry's end date of 2027-06-30, so the month has no marks and
        // the day has no rows.
        marks(day(a, 2027, 8, 4), "");
        rows(a, R.id.rv_course_table, 0);
    }

    // N22: an entry's details; its reminder switched off; deleted, and the calendar loses its marks
    @Test
    public void entryReminderAndDelete() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        // The March cells are kept so that their marks can be checked again after the delete.
        List<TextView> march = day(a, 2027, 3, 3);
        rows(a, R.id.rv_course_table, 1).getChildAt(0).performClick();
        CourseTableDetailsActivity d = MineTab.next(shadowOf(a).getNextStartedActivity(), CourseTableDetailsActivity.class);
        Await.until(() -> "刘老师".equals(text(d, R.id.tv_course_teacher)));
        assertEquals("2026/09/01-2027/06/30", text(d, R.id.tv_course_start_time) + "-" + text(d, R.id.tv_course_end_time));
        // The details list five time rows; the third holds the weekday text and the fourth that
        // day's first time.
        RecyclerView times = rows(d, R.id.rv_course_class, 5);
        assertEquals("周六 上课时间09:00-10:00", text(times.getChildAt(2), R.id.tv_time_name) + " " + text(times.getChildAt(3), R.id.tv_time_name));
        CheckBox reminder = d.findViewById(R.id.cb_notice);
        assertTrue(reminder.isChecked());
        d.findViewById(R.id.rl_check).performClick();
        Await.until(() -> !reminder.isChecked());
        // Switching the reminder off must reach the backend as course_status 0.
        assertEquals(0, Await.of(MineHttp.getCourseTableDetails("1")).value.getData().getCourse_status());

        d.findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Await.until(d::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The calendar activity, still alive beneath the finished details screen, must drop the
        // day's row and all of March's marks.
        rows(a, R.id.rv_course_table, 0);
        marks(march, "");
    }

    // N23: the user's entries, from the calendar's menu; "look" opens the entry
    @Test
    public void myEntries() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        a.findViewById(R.id.iv_title_right).performClick();
        // The title's right button opens a popup; its ListView's item at position 1 opens the
        // user's entries.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 1, 1);
        LookMyCourseTableActivity list = MineTab.next(shadowOf(a).getNextStartedActivity(), LookMyCourseTableActivity.class);
        View row = rows(list, R.id.rv_my_table, 1).getChildAt(0);
        assertEquals("班级：少儿钢琴一对一 开始时间：2026-09-01", text(row, R.id.tv_course_name) + " " + text(row, R.id.tv_start_time));
        row.findViewById(R.id.tv_look).performClick();
        Intent look = shadowOf(list).getNextStartedActivity();
        // The look button starts the details screen for course_id "1", the entry that setUp added.
        assertEquals(CourseTableDetailsActivity.class.getName() + " 1", look.getComponent().getClassName() + " " + look.getStringExtra("course_id"));
    }

    // N24: adding an entry found by school, teacher and class name, from the calendar's menu
    @Test
    public void addByNames() {
        CourseTableActivity a = MineTab.open(R.id.rl_kechengbiao, CourseTableActivity.class);
        a.findViewById(R.id.iv_title_right).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        menu.performItemClick(null, 2, 2);
        AddCourseTableActivity add = MineTab.next(shadowOf(a).getNextStartedActivity(), AddCourseTableActivity.class);
        add.findViewById(R.id.tv_replace).performClick();
        // An empty form is refused with a toast, and the search is not started.
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_class_address)).setText("阳光");
        ((EditText) add.findViewById(R.id.et_class_teacher)).setText("赵老师");
        ((EditText) add.findViewById(R.id.et_class_name)).setText("水彩");
        add.findViewById(R.id.tv_replace).performClick();
        AddCourseTableListActivity list = MineTab.next(shadowOf(add).getNextStartedActivity(), AddCourseTableListActivity.class);
        rows(list, R.id.rv_table_list, 1).getChildAt(0).performClick();
        // The details screen is started for a result; its Intent is kept so that the result can be
        // delivered back to the list.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        CourseTableDetailsActivity d = MineTab.next(open, CourseTableDetailsActivity.class);
        assertEquals("确定添加", text(d, R.id.tv_del));
        Await.until(() -> "创意水彩画".equals(text(d, R.id.tv_class_name)));
        d.findViewById(R.id.tv_del).performClick();
        Await.until(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Robolectric does not route results by itself, so the list is handed RESULT_OK by hand
        // and must then finish.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, new Intent());
        assertTrue(list.isFinishing());
        // Two entries now: the one from setUp and the one just added.
        assertEquals(2, Await.of(MineHttp.getMyCourseTableList(1)).value.getData().getData().size());
    }

    // N24 rules: no match shows the empty view; an entry already in the timetable is not added twice
    @Test
    public void noMatchAndNoSecondAdd() {
        // The search screen is started directly with its extras; a teacher name that matches
        // nothing must bring up the empty view.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), AddCourseTableListActivity.class)
                .putExtra("school", "阳光").putExtra("teacher", "无此老师").putExtra("class_name", "钢琴");
        AddCourseTableListActivity list = Robolectric.buildActivity(AddCourseTableListActivity.class, search).setup().get();
        Await.until(() -> list.findViewById(R.id.esv_no_data).getVisibility() == View.VISIBLE);

        Intent again = new Intent(RuntimeEnvironment.getApplication(), CourseTableDetailsActivity.class)
                .putExtra("course_id", "1").putExtra("course_type", "1");
        // Opens the entry that setUp already added; the tap on tv_del must be refused with a
        // toast, and the screen stays open.
        CourseTableDetailsActivity d = Robolectric.buildActivity(CourseTableDetailsActivity.class, again).setup().get();
        d.findViewById(R.id.tv_del).performClick();
        Await.until(() -> "该课程已在课程表中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
    }
}
