/*
 * Shows the details of one course table, fetched by id through the presenter. The type extra sets
 * the mode: an add screen, or a view screen that can delete. initData reads the extras and starts
 * the request. detailsSuccess fills the header fields and flattens the weekly schedule into the
 * shared list the adapter renders. The status field mirrors the notice checkbox: in add mode it is
 * flipped locally, otherwise only after a successful server call. Delete and add both post the
 * course table refresh event and close the screen on success.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.TimeFormateUtils;
import com.example.corlibmodule.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.adapter.CourseTimeAdapter;
import parents.tkb.oldhome.net.mine.bean.CourseClassTime;
import parents.tkb.oldhome.net.mine.bean.CourseTableDetails;
import parents.tkb.oldhome.net.mine.contract.CourseTableDetailsContract;
import parents.tkb.oldhome.net.mine.presenter.CourseTeDetailsPresenter;

public class CourseTableDetailsActivity extends MyBaseRxActivity<CourseTeDetailsPresenter> implements CourseTableDetailsContract.IView, View.OnClickListener {
    /**
     * Intent extra keys: COURSE_ID carries the table id as a string, and COURSE_TYPE set to "1"
     * switches the screen into add mode.
     */
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TYPE = "course_type";
    private TextView tv_class_name;
    private TextView tv_join_num;
    private TextView tv_course_address;
    private TextView tv_course_teacher;
    private TextView tv_course_type;
    private TextView tv_course_start_time;
    private TextView tv_course_end_time;
    private RecyclerView rv_course_class;
    /**
     * Row list shared with courseTimeAdapter, which holds this same instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<CourseClassTime> list;
    CourseTimeAdapter courseTimeAdapter;
    private LinearLayout ll_is_create;
    private CheckBox cb_notice;
    private RelativeLayout rl_check;

    private TextView tv_del;
    private View view_1;
    private View view_2;
    /**
     * Mode flag read from COURSE_TYPE; it stays null when the extra is absent, and
     * TextUtils.equals then treats the screen as view mode.
     */
    private String type;
    /**
     * Notice state, 0 off and 1 on, kept in step with cb_notice so it can be sent to the server.
     */
    private int status;
    private String course_table_id;

    @Override
    public int getLayout() {
        return R.layout.activity_course_table_details;
    }

    @Override
    public void initView() {
        tv_class_name = findViewById(R.id.tv_class_name);
        tv_join_num = findViewById(R.id.tv_join_num);
        tv_course_address = findViewById(R.id.tv_course_address);
        tv_course_teacher = findViewById(R.id.tv_course_teacher);
        tv_course_type = findViewById(R.id.tv_course_type);
        tv_course_start_time = findViewById(R.id.tv_course_start_time);
        tv_course_end_time = findViewById(R.id.tv_course_end_time);
        ll_is_create = findViewById(R.id.ll_is_create);
        cb_notice = findViewById(R.id.cb_notice);
        rl_check = findViewById(R.id.rl_check);
        tv_del = findViewById(R.id.tv_del);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        rl_check.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        list = new ArrayList<>();
        rv_course_class = findViewById(R.id.rv_course_class);
        courseTimeAdapter = new CourseTimeAdapter(this, list);
        rv_course_class.setLayoutManager(new LinearLayoutManager(this));
        rv_course_class.setAdapter(courseTimeAdapter);
    }

    @Override
    public void initData() {
        // Without COURSE_ID no details request is made and course_table_id stays null.
        if (getIntent().hasExtra(COURSE_ID)) {
            course_table_id = getIntent().getStringExtra(COURSE_ID);
            presenter.getCourseDetails(course_table_id);
        }
        if (getIntent().hasExtra(COURSE_TYPE)) {
            type = getIntent().getStringExtra(COURSE_TYPE);
            if (TextUtils.equals(type, "1")) {
                // In add mode the bottom button becomes the add action; otherwise it keeps its
                // layout text and deletes.
                tv_del.setText("确定添加");
            }
        }
    }

    @Override
    protected CourseTeDetailsPresenter createPresenter() {
        return new CourseTeDetailsPresenter();
    }

    @Override
    public void detailsSuccess(CourseTableDetails data) {
        if (data != null) {
            //status  0 关闭  1 开启
            status = data.getCourse_status();
            cb_notice.setChecked(status == 1);
            //课表名称
            tv_class_name.setText(TextUtils.isEmpty(data.getCourse_name()) ? "" : data.getCourse_name());
            // The count is numeric; joining it with an empty string makes it text, so the
            // CharSequence overload of setText is used rather than the resource-id int overload.
            tv_join_num.setText(data.getCount() + "");
            //学校地址
            tv_course_address.setText(TextUtils.isEmpty(data.getCourse_school()) ? "" : data.getCourse_school());
            //老师
            tv_course_teacher.setText(TextUtils.isEmpty(data.getCourse_teacher()) ? "" : data.getCourse_teacher());
            //课表类型
            tv_course_type.setText(TextUtils.isEmpty(data.getClass_title()) == false ? data.getClass_title() : "");
            //开始日期
            long course_start = data.getCourse_start();
            // Server times are in seconds; multiplying by 1000 gives milliseconds, e.g. 1600000000
            // becomes 1600000000000 before formatting.
            String startTime = TimeFormateUtils.longToDateCommon(course_start * 1000, "yyyy/MM/dd");
            tv_course_start_time.setText(startTime);
            //结束日期
            long course_end = data.getCourse_end();
            String endTime = TimeFormateUtils.longToDateCommon(course_end * 1000, "yyyy/MM/dd");
            tv_course_end_time.setText(endTime);
            List<CourseTableDetails.CourseCycleBean> course_cycle = data.getCourse_cycle();
            //课程数据源
            list.clear();
            if (course_cycle != null && course_cycle.size() > 0) {

                // Each cycle adds one header row (is_week 1) followed by one row per time slot
                // (is_week 0) labelled start-end. For example, week 1 with two slots and week 3
                // with none gives four rows: header, slot, slot, header.
                for (CourseTableDetails.CourseCycleBean courseCycleBean : course_cycle) {
                    int course_week = courseCycleBean.getCourse_week();
                    CourseClassTime week = new CourseClassTime();
                    week.setWeek(course_week);
                    week.setIs_week(1);
                    list.add(week);
                    //课程上课时间
                    List<CourseTableDetails.CourseCycleBean.CourseTimeBean> course_time = courseCycleBean.getCourse_time();
                    if (course_time != null && course_time.size() > 0) {

                        for (CourseTableDetails.CourseCycleBean.CourseTimeBean courseTimeBean : course_time) {
                            CourseClassTime time = new CourseClassTime();
                            time.setWeek(course_week);
                            time.setIs_week(0);
                            time.setTime(courseTimeBean.getCourse_stime() + "-" + courseTimeBean.getCourse_etime());
                            list.add(time);
                        }
                    }
                }
            }
            // view_2 is shown only when at least one row exists.
            if (list.size() > 0) {
                view_2.setVisibility(View.VISIBLE);
            } else {
                view_2.setVisibility(View.GONE);
            }
            courseTimeAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void setSuccess(boolean success) {
        hideProgress();
        if (success) {
            cb_notice.setChecked(!cb_notice.isChecked());
            // Flipped only after the server confirms, so status matches what was saved.
            status = status == 0 ? 1 : 0;
        }
    }

    @Override
    public void delSuccess(boolean success) {
        hideProgress();
        if (success) {
            UiUtil.showToast("删除成功");
            new UiEvent("event_reflesh_course_table").post();
            finish();
        }
    }

    @Override
    public void addSuccess(boolean success) {
        hideProgress();
        if (success) {
            new UiEvent("event_reflesh_course_table").post();
            UiUtil.showToast("添加课程成功");
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_check:
                // In add mode nothing is saved yet, so the toggle is local and the value is sent
                // later with addCourseClass.
                if (TextUtils.equals(type, "1")) {
                    cb_notice.setChecked(!cb_notice.isChecked());
                    status = status == 0 ? 1 : 0;
                } else {
                    showProgress();
                    // Sends the opposite of the current status; the checkbox itself changes only
                    // in setSuccess.
                    presenter.setNotice(course_table_id, status == 0 ? 1 : 0);
                }
                break;
            case R.id.tv_del:
                if (TextUtils.equals(type, "1")) {
                    showProgress();
                    presenter.addCourseClass(course_table_id, status);
                } else {
                    // Delete runs only after the user confirms in the dialog.
                    CommonDialogUtils.showConfirmDialog(this, "取消", "删除", "是否确定删除？", view -> presenter.delCourseClass(course_table_id));
                }
                break;
        }
    }
}
