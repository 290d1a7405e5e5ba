/*
 * Shows a month calendar with the days that have classes marked, and below it the course list for
 * the selected day. The selected year, month and day live in three fields. initData, a calendar
 * selection and the event_reflesh_course_table UI event each send a month query "year-month" and a
 * day query "year-month-day" to CourseTablePresenter. The answers come back through monthMarkData
 * and dayMarkData. Arrow buttons scroll the calendar one month at a time, and the title-right
 * button opens a menu to add, view or manually add a course table.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.activity.SearchSchoolActivity;
import parents.tkb.oldhome.net.mine.adapter.CourseTableAdapter;
import parents.tkb.oldhome.net.mine.bean.DayClassData;
import parents.tkb.oldhome.net.mine.bean.MonthClassData;
import parents.tkb.oldhome.net.mine.contract.CourseTableContract;
import parents.tkb.oldhome.net.mine.presenter.CourseTablePresenter;

public class CourseTableActivity extends MyBaseRxActivity<CourseTablePresenter> implements CourseTableContract.IView, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener, CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarInterceptListener, CalendarView.OnYearViewChangeListener, View.OnClickListener {
    private CalendarView mCalendarView;
    private RecyclerView rv_course_table;
    private ImageView iv_right;
    private TextView tv_table_month;
    private TextView tv_table_year;
    private ImageView iv_next_month;
    private ImageView iv_left;
    /**
     * Backs the course adapter. dayMarkData clears and refills this same instance.
     */
    private List<DayClassData.ListBean> courseTableBeans;
    private CourseTableAdapter courseTableAdapter;


    /**
     * The selected date used to build the query strings. Numbers are joined without zero padding,
     * so month 3, day 5 gives the strings "Y-3" and "Y-3-5" for year Y. The month arrow logic
     * treats the month as 1 to 12.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    @Override
    public int getLayout() {
        return R.layout.activity_course_table;
    }

    /**
     * Builds a Calendar for the given date with one empty Scheme attached; the attached scheme is
     * what lets the date be marked once passed to setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }


    @Override
    public void initView() {
        iv_right = findViewById(R.id.iv_title_right);
        iv_next_month = findViewById(R.id.iv_next_month);
        iv_next_month.setOnClickListener(this);
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_table_year = findViewById(R.id.tv_table_year);
        tv_table_month = findViewById(R.id.tv_table_month);
        mCalendarView = findViewById(R.id.calendarView);
        rv_course_table = findViewById(R.id.rv_course_table);
        //starWeek
        mCalendarView.setWeekStarWithMon();

        //setOnYearChangeListener
        mCalendarView.setOnYearChangeListener(this);
        //setOnCalendarSelectListener
        mCalendarView.setOnCalendarSelectListener(this);
        //setOnMonthChangeListener
        mCalendarView.setOnMonthChangeListener(this);
        //setOnCalendarLongClickListener
        mCalendarView.setOnCalendarLongClickListener(this, true);
        //setOnWeekChangeListener
        mCalendarView.setOnWeekChangeListener(this);
        //setOnYearViewChangeListener
        mCalendarView.setOnYearViewChangeListener(this);
        //setOnCalendarInterceptListener
        mCalendarView.setOnCalendarInterceptListener(this);
        //setOnViewChangeListener
        mCalendarView.setOnViewChangeListener(this);

        // The year label carries a trailing "-" so the two TextViews read as "year-month".
        Calendar calendar = mCalendarView.getSelectedCalendar();
        tv_table_year.setText(calendar.getYear() + "-");
        tv_table_month.setText(String.valueOf(calendar.getMonth()));

        courseTableBeans = new ArrayList<>();
        courseTableAdapter = new CourseTableAdapter(this, courseTableBeans);
        rv_course_table.setLayoutManager(new LinearLayoutManager(this));
        rv_course_table.setAdapter(courseTableAdapter);
        courseTableAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(CourseTableActivity.this, CourseTableDetailsActivity.class);
                intent.putExtra("course_id", courseTableBeans.get(position).getCourse_baseinfo_id());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Created here because onClick clears and refills it each time the menu opens.
        menuItems = new ArrayList<>();
    }

    @Override
    public void initData() {
        // The first queries use the calendar's current date rather than a selected one.
        selectedYear = mCalendarView.getCurYear();
        selectedMonth = mCalendarView.getCurMonth();
        selectedDay = mCalendarView.getCurDay();
        LogUtils.i("时间year==" + selectedYear + " month==" + selectedMonth);
        //拉取接口
        showProgress();
        presenter.getMonthMarkData(selectedYear + "-" + selectedMonth);
        presenter.getDayMarkData(selectedYear + "-" + selectedMonth + "-" + selectedDay);
    }

    @Override
    protected CourseTablePresenter createPresenter() {
        return new CourseTablePresenter();
    }

    /**
     * Marked days keyed by Calendar.toString(). monthMarkData rebuilds the map on every response
     * before handing it to setSchemeDate.
     */
    Map<String, Calendar> schemeDates = new HashMap<>();

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false intercepts no date.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * A selection updates the fields and labels, then refetches both the month marks and the day
     * list. No progress indicator is shown for these requests.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        selectedYear = calendar.getYear();
        selectedMonth = calendar.getMonth();
        selectedDay = calendar.getDay();
        StringBuffer sb = new StringBuffer();
        sb.append(selectedYear);
        sb.append("-");
        tv_table_year.setText(sb.toString());
        tv_table_month.setText(String.valueOf(selectedMonth));
        LogUtils.i("post", sb.toString() + selectedMonth);

        presenter.getMonthMarkData(selectedYear + "-" + selectedMonth);
        presenter.getDayMarkData(selectedYear + "-" + selectedMonth + "-" + selectedDay);
    }

    /**
     * Reads the calendar's selected date instead of the year and month parameters. It updates only
     * the fields and labels and sends no query.
     */
    @Override
    public void onMonthChange(int year, int month) {
        Calendar calendar = mCalendarView.getSelectedCalendar();
        StringBuffer sb = new StringBuffer();
        selectedYear = calendar.getYear();
        selectedMonth = calendar.getMonth();
        selectedDay = calendar.getDay();
        sb.append(selectedYear);
        sb.append("-");
        tv_table_year.setText(sb.toString());
        tv_table_month.setText(String.valueOf(selectedMonth));
    }

    @Override
    public void onViewChange(boolean isMonthView) {

    }

    @Override
    public void onWeekChange(List<Calendar> weekCalendars) {

    }

    /**
     * Only the labels change here; the selected fields and the data are left as they are.
     */
    @Override
    public void onYearChange(int year) {
        Calendar calendar = mCalendarView.getSelectedCalendar();
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.getYear());
        sb.append("-");
        tv_table_year.setText(sb.toString());
        tv_table_month.setText(String.valueOf(calendar.getMonth()));
    }

    @Override
    public void onYearViewChange(boolean isClose) {

    }

    /**
     * Reused menu labels; their order must match the positions handled in the menu callback.
     */
    List<String> menuItems;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                //选择添加课程表
                menuItems.clear();
                menuItems.add("添加课程表");
                menuItems.add("查看课程表");
                menuItems.add("手动添加课程");
                // Position 0 opens the add flow through SearchSchoolActivity, position 1 opens
                // LookMyCourseTableActivity, and position 2 opens AddCourseTableActivity.
                CommonDialogUtils.showLeftCenter(CourseTableActivity.this, menuItems, v, (parent, view, position, id) -> {
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(this, SearchSchoolActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            startActivity(new Intent(this, LookMyCourseTableActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(this, AddCourseTableActivity.class));
                            break;
                    }
                });
                break;
            case R.id.iv_left:
                // Going back from month 1 wraps to month 12 of the previous year; the day is kept.
                if (selectedMonth == 1) {
                    mCalendarView.scrollToCalendar(selectedYear - 1, 12, selectedDay);
                } else {
                    mCalendarView.scrollToCalendar(selectedYear, selectedMonth - 1, selectedDay);
                }
                break;
            case R.id.iv_next_month:
                // Going forward from month 12 wraps to month 1 of the next year; the day is kept.
                if (selectedMonth == 12) {
                    mCalendarView.scrollToCalendar(selectedYear + 1, 1, selectedDay);
                } else {
                    mCalendarView.scrollToCalendar(selectedYear, selectedMonth + 1, selectedDay);
                }
                break;
        }
    }

    @Override
    public void monthMarkData(List<MonthClassData.ListBean> data) {
        hideProgress();
        // Cleared before the null check, so an empty or null response removes all marks.
        schemeDates.clear();
        if (data != null && data.size() > 0) {
            for (MonthClassData.ListBean listBean : data) {
                // Only days with is_has_class == 1 are marked. They are placed in the month
                // selected when the response arrives, which is the month requested last: the
                // presenter drops answers to earlier requests.
                if (listBean.getIs_has_class() == 1) {
                    // The key and the value are built by two calls with the same fields, so the
                    // key equals the value's toString().
                    schemeDates.put(getSchemeCalendar(selectedYear, selectedMonth, listBean.getDay(), 0).toString(),
                            getSchemeCalendar(selectedYear, selectedMonth, listBean.getDay(), 0));
                }
            }
        }
        // Called on every response, including an empty one, so stale marks are replaced.
        mCalendarView.setSchemeDate(schemeDates);
    }

    @Override
    public void dayMarkData(List<DayClassData.ListBean> data) {
        hideProgress();
        // Both branches clear the list; a null or empty response leaves an empty list on screen.
        if (data != null && data.size() > 0) {
            courseTableBeans.clear();
            courseTableBeans.addAll(data);
            courseTableAdapter.notifyDataSetChanged();
        } else {
            courseTableBeans.clear();
            courseTableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        String event = uiEvent.getEvent();
        switch (event) {
            // Refetches both queries for the stored selection without moving the calendar.
            case "event_reflesh_course_table":
                presenter.getMonthMarkData(selectedYear + "-" + selectedMonth);
                presenter.getDayMarkData(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                break;
        }

    }
}
