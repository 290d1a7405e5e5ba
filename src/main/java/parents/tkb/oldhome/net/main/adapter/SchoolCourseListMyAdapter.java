/*
 * Binds course entries to item_school_course_list rows: title, optional distance, a strip of tag
 * views created per bind, and a price area picked by class type. Every bind clears and rebuilds
 * the tags, since rows are reused. Trial courses get a participant-count line; regular courses get
 * a coupon amount and a pay amount of price minus deduction.
 */
package parents.tkb.oldhome.net.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.corlibmodule.view.flowLayout.FlowLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.bean.CourseBean;

/**
 * 学校课程列表适配器
 */
public class SchoolCourseListMyAdapter extends CommonAdapter<CourseBean.DataBean> {
    /**
     * Single LayoutParams reused by all tag views in all rows; margins are set once in the
     * constructor and apply to every tag.
     */
    LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public SchoolCourseListMyAdapter(Context context, List<CourseBean.DataBean> datas) {
        super(context, R.layout.item_school_course_list, datas);
        // Pixel margins: 10 above and 15 to the right of each tag.
        childParams.setMargins(0, 10, 15, 0);
    }

    @Override
    protected void convert(ViewHolder holder, CourseBean.DataBean dataBean, int position) {
        RelativeLayout rl_zhengshike = holder.getView(R.id.rl_zhengshike);
        TextView tv_shitingke_money =holder. getView(R.id.tv_shitingke_money);
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(dataBean.getTitle());
        TextView tv_dingwei = holder.getView(R.id.tv_dingwei);
        // No distance hides the label; "0.8" is shown as "0.8km".
        if (TextUtils.isEmpty(dataBean.getDistance())){
            tv_dingwei.setVisibility(View.GONE);
        }else {
            tv_dingwei.setVisibility(View.VISIBLE);
            tv_dingwei.setText(dataBean.getDistance() + "km");
        }
        FlowLayout fl_group = holder.getView(R.id.fl_group);
        // Reused rows keep the last course's tags, so they are removed before new ones are added.
        fl_group.removeAllViews();
        String class_title = dataBean.getClass_title();
        // Tag order is fixed: class title, age group, class hours, material; missing values add no
        // tag.
        if (!TextUtils.isEmpty(class_title)) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            textView.setPadding(15, 5, 15, 5);
            textView.setBackgroundResource(R.drawable.bg_gray_tab);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
            textView.setText(class_title);
            textView.setLayoutParams(childParams);
            fl_group.addView(textView);
        }
        String age_group = dataBean.getAge_group();
        if (!TextUtils.isEmpty(age_group)) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(12);
            textView.setPadding(15, 5, 15, 5);
            textView.setBackgroundResource(R.drawable.bg_gray_tab);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
            // "岁" is appended only if not already present: "5" becomes "5岁", and "5岁" is left
            // unchanged.
            textView.setText(age_group.contains("岁") ? age_group : age_group + "岁");
            textView.setLayoutParams(childParams);
            fl_group.addView(textView);
        }

        int class_hour = dataBean.getClass_hour();
        if (class_hour != 0) {
            // Zero or negative hour counts add no tag; 8 shows "8课时".
            if (class_hour > 0) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setPadding(15, 5, 15, 5);
                textView.setBackgroundResource(R.drawable.bg_gray_tab);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
                textView.setText(class_hour + "课时");
                textView.setLayoutParams(childParams);
                fl_group.addView(textView);
            }
        }

        int class_material = dataBean.getClass_material();
        // Codes 1 and 2 each give one material label; other codes give none.
        switch (class_material) {
            case 1:
                TextView textView = new TextView(mContext);
                textView.setTextSize(12);
                textView.setPadding(15, 5, 15, 5);
                textView.setBackgroundResource(R.drawable.bg_gray_tab);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
                textView.setText("自主教材");
                textView.setLayoutParams(childParams);
                fl_group.addView(textView);

                break;
            case 2:
                TextView textView2 = new TextView(mContext);
                textView2.setTextSize(12);
                textView2.setPadding(15, 5, 15, 5);
                textView2.setBackgroundResource(R.drawable.bg_gray_tab);
                textView2.setTextColor(ContextCompat.getColor(mContext, R.color.global_text_color_hint));
                textView2.setText("通用教材");
                textView2.setLayoutParams(childParams);
                fl_group.addView(textView2);
                break;
        }

        TextView tv_type = holder.getView(R.id.tv_type);
        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_test_money = holder.getView(R.id.tv_test_money);
        // A missing class type switches as "null", so it and any value other than "1" and "2"
        // take the default.
        switch (String.valueOf(dataBean.getClass_type())) {
            case "1":
                //试听课程
                rl_zhengshike.setVisibility(View.GONE);
                // Trial courses hide the regular price block and show the participant line.
                tv_shitingke_money.setVisibility(View.VISIBLE);
                tv_type.setText("[试听课]");
                tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.bg_blue));
                // A missing person count reads as "0".
                tv_shitingke_money.setText(mContext.getString(R.string.course_shitingke_tip,TextUtils.isEmpty(dataBean.getPerson_num())?"0":dataBean.getPerson_num() ));
                break;
            case "2":
                //正式课程显示
                rl_zhengshike.setVisibility(View.VISIBLE);
                // Regular courses show the price block and hide the participant line.
                tv_shitingke_money.setVisibility(View.GONE);

                tv_type.setText("[正式课]");
                tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.bg_yellow));

                String deduction_price = dataBean.getDeduction_price();
                // Empty deduction defaults to "0.00" for both the coupon text and the subtraction.
                if (TextUtils.isEmpty(deduction_price)){
                    deduction_price = "0.00";
                }
                tv_money.setText(deduction_price + "元优惠券");

                // Empty price or deduction counts as "0.00"; non-numeric text would throw when
                // parsed. Example: "50.00" minus "10.00" gives 40.0, shown as "40.00".
                String price = TextUtils.isEmpty(dataBean.getPrice())?"0.00":dataBean.getPrice();
                double priceValue = Double.valueOf(price);
                double deductionValue = Double.valueOf(deduction_price);
                double pay_money = priceValue - deductionValue;
                // course_tip receives the price exactly as received plus the pay amount formatted
                // to two decimals.
                String string = mContext.getString(R.string.course_tip,price,new DecimalFormat("0.00").format(pay_money));

                tv_test_money.setText(string);

                break;
            default:
                // Neither type: no type label and no price line, so a recycled row keeps none of
                // the previous course's.
                rl_zhengshike.setVisibility(View.GONE);
                tv_shitingke_money.setVisibility(View.GONE);
                tv_type.setText("");
                break;
        }

    }
}
