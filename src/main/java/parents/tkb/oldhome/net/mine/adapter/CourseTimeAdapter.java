/*
 * Lists class-time entries, each shown either as a time line or as a weekday heading depending on
 * its is_week flag, with a divider below every row except the last.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.CourseClassTime;

public class CourseTimeAdapter extends CommonAdapter<CourseClassTime>{


    public CourseTimeAdapter(Context context, List<CourseClassTime> datas) {
        super(context, R.layout.item_course_time, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CourseClassTime courseClassTime, int position) {

        TextView tv_time_name = holder.getView(R.id.tv_time_name);
        View view_sp = holder.getView(R.id.view_sp);
        View spView = holder.getView(R.id.view_sp1);

        // is_week 0 shows the label followed by the time in the hint colour; 1 shows the weekday
        // name in dark text; any other value sets neither text nor colour.
        int isWeek = courseClassTime.getIs_week();
        switch (isWeek){
            case 0:
                tv_time_name.setText("上课时间"+courseClassTime.getTime());
                tv_time_name.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_color_hint));
                break;
            case 1:
                int week = courseClassTime.getWeek();
                String weekStr = getWeek(week);
                tv_time_name.setText(weekStr);
                tv_time_name.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_333));
                break;
        }

        // The last row hides its divider so none is drawn below the list. Example: with 4 entries,
        // position 3 hides it and positions 0 to 2 show it.
        if(position ==mDatas.size() -1){

            view_sp.setVisibility(View.GONE);

        }else {
            view_sp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps 1 to Monday through 7 to Sunday; any other number gives an empty string.
     */
    private String getWeek(int week){


        switch (week){
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
        }
return "";
    }

}
