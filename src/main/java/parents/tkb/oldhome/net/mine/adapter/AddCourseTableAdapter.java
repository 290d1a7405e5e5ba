/*
 * Binds each course entry into a row showing the course name, the teacher and the teaching
 * category, with text labels before the teacher and the category. The adapter also holds an
 * optional AddTableClick callback set through setAddTableClick.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;

public class AddCourseTableAdapter extends CommonAdapter<AddCourseTableList.ListBean> {

    public AddCourseTableAdapter(Context context, List<AddCourseTableList.ListBean> datas) {
        super(context, R.layout.item_add_course_table_list, datas);
    }


    /**
     * An empty or null course name is shown as an empty string, and the teacher label is shown on
     * its own when no teacher is given.
     */
    @Override
    protected void convert(ViewHolder holder, AddCourseTableList.ListBean courseTableBean, int position) {

        TextView tv_course_name = holder.getView(R.id.tv_course_name);
        tv_course_name.setText(TextUtils.isEmpty(courseTableBean.getCourse_name()) ? "" : courseTableBean.getCourse_name());
        TextView tv_teacher = holder.getView(R.id.tv_teacher);
        tv_teacher.setText(!TextUtils.isEmpty(courseTableBean.getCourse_teacher()) ? "老师名称：" + courseTableBean.getCourse_teacher() : "老师名称：");

        TextView tv_type = holder.getView(R.id.tv_type);
        tv_type.setText("授课类别：" + courseTableBean.getClass_title());

        holder.getView(R.id.tv_add);



    }

    /**
     * Optional callback that setAddTableClick stores and replaces; it starts as null.
     */
    private AddTableClick addTableClick;

    public void setAddTableClick(AddTableClick addTableClick) {
        this.addTableClick = addTableClick;
    }

    /**
     * Callback type that carries the id of a course table.
     */
    public interface AddTableClick{
        void add(int tableId);
    }
}
