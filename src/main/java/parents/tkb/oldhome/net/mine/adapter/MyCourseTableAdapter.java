/*
 * Binds each course-table entry to one row of the item layout, writing five labelled text fields
 * and wiring a "look" tap. The row's course_baseinfo_id goes to the LookDetailsClick registered
 * through setLookDetailsClick, and the adapter itself opens nothing.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.MyCourseTable;

public class MyCourseTableAdapter extends CommonAdapter<MyCourseTable.DataBean> {
    private LookDetailsClick lookDetailsClick;

    public MyCourseTableAdapter(Context context, List<MyCourseTable.DataBean> datas) {
        super(context, R.layout.item_my_course_table, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyCourseTable.DataBean courseTableDetails, int position) {
        holder.setText(R.id.tv_course_name, "班级：" + courseTableDetails.getCourse_name());
        holder.setText(R.id.tv_course_type, "课程分类：" + courseTableDetails.getClass_title());
        holder.setText(R.id.tv_teacher_name, "老师名称：" + courseTableDetails.getCourse_teacher());
        holder.setText(R.id.tv_start_time, "开始时间：" + courseTableDetails.getCourse_start());
        holder.setText(R.id.tv_end_time, "结束时间：" + courseTableDetails.getCourse_end());
        // The id is read into a local so the lambda captures this entry's id; rebinding the holder
        // replaces the listener with one for the new entry.
        int course_baseinfo_id = courseTableDetails.getCourse_baseinfo_id();
        TextView tv_look = holder.getView(R.id.tv_look);
        tv_look.setOnClickListener(v -> {
          // With no callback registered, the tap does nothing.
          if (lookDetailsClick!=null){
              lookDetailsClick.look(course_baseinfo_id);
          }
        });

    }

    public void setLookDetailsClick(LookDetailsClick lookDetailsClick) {
        this.lookDetailsClick = lookDetailsClick;
    }

    public interface LookDetailsClick {
        void look(int course_baseinfo_id);
    }
}
