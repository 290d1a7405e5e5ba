/*
 * Binds one class of a day into a row: its status word, a colour shared by the status and the
 * time, the start and end time, the course name, the teacher, the category and the school name.
 * The status string picks both the wording and the colour.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.DayClassData;

public class CourseTableAdapter extends CommonAdapter<DayClassData.ListBean> {


    public CourseTableAdapter(Context context, List<DayClassData.ListBean> datas) {
        super(context, R.layout.item_course_table, datas);
    }


    /**
     * Status "0" shows "in class" in dark text, "1" shows "waiting" in yellow and "2" shows "done"
     * in the hint colour. An empty status or any other value sets no status text or colour here.
     */
    @Override
    protected void convert(ViewHolder holder, DayClassData.ListBean courseTableBean, int position) {

        TextView tv_status = holder.getView(R.id.tv_status);
        TextView status_time = holder.getView(R.id.status_time);

        String status = courseTableBean.getStatus();
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "0":
                    tv_status.setText("正在上课");
                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_333));
                    status_time.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_333));
                    break;
                case "1":
                    tv_status.setText("待上课");
                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.bg_yellow));
                    status_time.setTextColor(ContextCompat.getColor(mContext, R.color.bg_yellow));
                    break;
                case "2":
                    tv_status.setText("已完成");
                    tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
                    status_time.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
                    break;
            }
        }

        // Start and end are joined with a dash, for example "08:00" and "08:45" give
        // "08:00-08:45".
        status_time.setText(courseTableBean.getCourse_stime() + "-" + courseTableBean.getCourse_etime());
        TextView tv_course_name = holder.getView(R.id.tv_course_name);
        tv_course_name.setText(TextUtils.isEmpty(courseTableBean.getCourse_name()) ? "" : courseTableBean.getCourse_name());
        TextView tv_teacher = holder.getView(R.id.tv_teacher);
        // A missing teacher becomes an empty string, unlike the category and school, which always
        // carry their label prefix.
        tv_teacher.setText(!TextUtils.isEmpty(courseTableBean.getCourse_teacher()) ? courseTableBean.getCourse_teacher(): "");

        TextView tv_type = holder.getView(R.id.tv_type);
        tv_type.setText("授课类别："+courseTableBean.getClass_title());

        TextView tv_didian = holder.getView(R.id.tv_didian);
        tv_didian.setText("学校名称："+ courseTableBean.getCourse_class());

    }
}
