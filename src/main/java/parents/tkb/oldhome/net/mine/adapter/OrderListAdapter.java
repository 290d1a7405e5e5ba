/*
 * Binds course orders to rows whose layout depends on two inputs: the entry's class_type, where 1
 * is labelled as a trial lesson and 2 as a formal one, and the adapter-wide is_end string, which
 * is the same for every row. is_end ("1", "2" or "3") chooses whether the QR button, the use-time
 * row and the lesson blocks appear. Formal rows also compute a price after the coupon for the tip
 * text. Every row shows its order number, pay type, creation time and school, and two QR taps call
 * OrderClickListener.showQR with that row's values.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.OrderList;

public class OrderListAdapter extends CommonAdapter<OrderList.DataBean> {
    private OrderClickListener orderClickListener;
    /**
     * Compared as "1", "2" or "3". It must be set through setIs_end before the first bind, because
     * switching on a null String throws NullPointerException; any other value leaves the
     * status-dependent views untouched.
     */
    private String is_end;

    public OrderListAdapter(Context context, List<OrderList.DataBean> datas) {
        super(context, R.layout.item_order_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, OrderList.DataBean dataBean, int position) {
        ImageView iv_logo = holder.getView(R.id.iv_logo);
        String logo = dataBean.getLogo();
        // A null or empty logo shows the fallback drawable directly; otherwise the name is turned
        // into a URL, and the loader uses the same drawable as its failure image.
        if (!TextUtils.isEmpty(logo)) {
            String imageUrl = ImageUrlUtils.getImageUrl(logo, 1);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo, imageUrl, R.drawable.icon_defout_fail));
        } else {
            iv_logo.setImageResource(R.drawable.icon_defout_fail);

        }

        TextView tv_type = holder.getView(R.id.tv_type);
        TextView tv_tip = holder.getView(R.id.tv_tip);

        TextView tv_money = holder.getView(R.id.tv_money);
        TextView tv_money1 = holder.getView(R.id.tv_money1);
        TextView tv_course_name = holder.getView(R.id.tv_course_name);
        tv_course_name.setText(TextUtils.isEmpty(dataBean.getTitle()) ? "" : dataBean.getTitle());

        TextView tv_course_tip = holder.getView(R.id.tv_course_tip);

        LinearLayout ll_shiting = holder.getView(R.id.ll_shiting);
        LinearLayout ll_zhengshi = holder.getView(R.id.ll_zhengshi);

        RelativeLayout rl_zhengshi = holder.getView(R.id.rl_zhengshi);

        LinearLayout ll_use_time = holder.getView(R.id.ll_use_time);
        RelativeLayout rl_use = holder.getView(R.id.rl_use);

        ImageView iv_show_qr = holder.getView(R.id.iv_show_qr);
        TextView tv_4 = holder.getView(R.id.tv_4);
        TextView tv_use_time = holder.getView(R.id.tv_use_time);


        int class_type = dataBean.getClass_type();

        String price, pay_money, deduction_price;
        // Values other than 1 and 2 set neither the type label nor any section, so the recycled
        // row keeps what it last showed.
        switch (class_type) {
            case 1:
                tv_type.setText("[试听课]");
                tv_tip.setText("领取时间");
                tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.bg_blue));
                // A trial row has no formal price blocks, also in a view a formal row used before.
                ll_zhengshi.setVisibility(View.GONE);
                rl_zhengshi.setVisibility(View.GONE);
                // Case "1" sets every other section. Cases "2" and "3" set only the trial block and
                // the use-time row.
                switch (is_end) {
                    case "1":
                        ll_shiting.setVisibility(View.VISIBLE);
                        ll_zhengshi.setVisibility(View.GONE);
                        rl_use.setVisibility(View.VISIBLE);
                        rl_zhengshi.setVisibility(View.GONE);
                        ll_use_time.setVisibility(View.GONE);
                        iv_show_qr.setVisibility(View.VISIBLE);
                        tv_4.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        ll_shiting.setVisibility(View.GONE);
                        ll_use_time.setVisibility(View.VISIBLE);

                        tv_use_time.setText(TextUtils.isEmpty(dataBean.getOk_time()) ? "" : dataBean.getOk_time());

                        break;
                    case "3":
                        ll_shiting.setVisibility(View.GONE);
                        ll_use_time.setVisibility(View.GONE);

                        break;
                }
                break;
            case 2:
                tv_type.setText("[正式课]");
                tv_tip.setText("订单时间");

                tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.bg_yellow));


                // A missing coupon or price counts as "0.00" so that Double.valueOf below gets a
                // number; any other non-numeric text makes it throw NumberFormatException.
                if (TextUtils.isEmpty(dataBean.getDeduction_price())) {
                    deduction_price = "0.00";

                } else {
                    deduction_price = dataBean.getDeduction_price();
                }
                tv_money.setText(deduction_price + "元优惠券");
                if (TextUtils.isEmpty(dataBean.getPrice())) {
                    price = "0.00";

                } else {
                    price = dataBean.getPrice();
                }
                // Example: price "100.00" and coupon "20.00" give 100.0 - 20.0 = 80.0, so
                // pay_money is "80.0" and the tip is formatted with "100.00" and "80.0".
                pay_money = (Double.valueOf(price) - Double.valueOf(deduction_price)) + "";

                String courseTip = mContext.getString(R.string.course_tip, price, String.valueOf(pay_money));
                tv_course_tip.setText(courseTip);
                // From here pay_money is reused for the paid amount taken from the entry, not the
                // computed one: getPay_amount "79.90" shows "￥79.90", and null or empty shows
                // "￥0.00".
                if (TextUtils.isEmpty(dataBean.getPay_amount())) {
                    pay_money = "￥0.00";
                } else {
                    pay_money = "￥" + dataBean.getPay_amount();
                }
                tv_money1.setText(pay_money);

                // Formal rows show the trial block as well as both formal blocks.
                ll_shiting.setVisibility(View.VISIBLE);
                ll_zhengshi.setVisibility(View.VISIBLE);
                rl_zhengshi.setVisibility(View.VISIBLE);

                // Unlike the trial case, every branch here sets both QR views and the use-time
                // row; rl_use is left as the recycled view had it.
                switch (is_end) {
                    case "1":
                        iv_show_qr.setVisibility(View.VISIBLE);
                        tv_4.setVisibility(View.VISIBLE);
                        ll_use_time.setVisibility(View.GONE);
                        break;
                    case "2":
                        iv_show_qr.setVisibility(View.GONE);
                        tv_4.setVisibility(View.GONE);
                        ll_use_time.setVisibility(View.VISIBLE);
                        tv_use_time.setText(TextUtils.isEmpty(dataBean.getOk_time()) ? "" : dataBean.getOk_time());
                        break;
                    case "3":
                        iv_show_qr.setVisibility(View.GONE);
                        tv_4.setVisibility(View.GONE);
                        ll_use_time.setVisibility(View.GONE);
                        break;

                }
                break;
        }

        TextView tv_order_num = holder.getView(R.id.tv_order_num);
        String course_order_no;
        // A null or empty order number becomes "", which is also what the QR callbacks receive.
        if (TextUtils.isEmpty(dataBean.getCourse_order_no())) {
            course_order_no = "";
        } else {
            course_order_no = dataBean.getCourse_order_no();
        }
        tv_order_num.setText(course_order_no);
        TextView tv_pay_type = holder.getView(R.id.tv_pay_type);
        String pay_type = dataBean.getPay_type();

        // An empty or unmatched pay_type leaves tv_pay_type with whatever text the recycled view
        // already had.
        if (!TextUtils.isEmpty(pay_type)) {
            switch (pay_type) {
                case "tkb":
                    tv_pay_type.setText("[淘课币支付]");
                    break;
                case "wechat":
                    tv_pay_type.setText("[微信支付]");
                    break;
                case "alipay":
                    tv_pay_type.setText("[支付宝支付]");
                    break;

            }
        }


        TextView tv_order_time = holder.getView(R.id.tv_order_time);

        tv_order_time.setText(TextUtils.isEmpty(dataBean.getCreated_at()) ? "" : dataBean.getCreated_at());

        TextView tv_school = holder.getView(R.id.tv_school);
        String school_name = TextUtils.isEmpty(dataBean.getSchool_name()) ? "" : dataBean.getSchool_name();
        tv_school.setText(school_name);


        // The order status, school and order number are captured here so each listener reports
        // this row's values; tv_4 and iv_show_qr trigger the same callback.
        int order_status = dataBean.getOrder_status();

        holder.getView(R.id.tv_4).setOnClickListener(v -> {

            // Taps are ignored until setOrderClickListener has been called.
            if (orderClickListener != null) {
                orderClickListener.showQR(school_name, course_order_no, order_status);
            }

        });

        holder.getView(R.id.iv_show_qr).setOnClickListener(v -> {

            if (orderClickListener != null) {
                orderClickListener.showQR(school_name, course_order_no, order_status);
            }

        });
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public void setOrderClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public interface OrderClickListener {
        void showQR(String school_name, String course_order_no, int order_status);
    }
}
