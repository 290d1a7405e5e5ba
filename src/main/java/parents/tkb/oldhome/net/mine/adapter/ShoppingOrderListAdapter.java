/*
 * Binds shopping orders to rows and wires their actions to an OrderClickListener. Each bind
 * derives a status code from pay_status and shipping_status; the code picks the status text and
 * whether the pay block or the take block is visible. That code is stored in the adapter-wide
 * status field and copied into the row's content-tap callback. The pay, delete, take and content
 * taps all pass the order id as a string, and no tap does anything until a listener is set.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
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
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;

public class ShoppingOrderListAdapter extends CommonAdapter<ShoppingOrderBean.DataBean> {
    private OrderClickListener orderClickListener;
    private int status;

    public ShoppingOrderListAdapter(Context context, List<ShoppingOrderBean.DataBean> datas) {
        super(context, R.layout.item_shopping_order_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShoppingOrderBean.DataBean dataBean, int position) {

        ImageView iv_logo = holder.getView(R.id.iv_logo);

        TextView tv_order_details = holder.getView(R.id.tv_order_details);
        ShoppingOrderBean.DataBean.GoodsBean goods = dataBean.getGoods();
        // Without goods the fallback logo is shown and tv_order_details is not written, so it
        // keeps the recycled view's text.
        if (goods != null) {
            String logo = goods.getLogo();
            if (!TextUtils.isEmpty(logo)) {
                String imageUrl = ImageUrlUtils.getImageUrl(logo, 1);

                ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo, imageUrl, R.drawable.icon_defout_fail));
            } else {
                iv_logo.setImageResource(R.drawable.icon_defout_fail);
            }
            String goods_name = goods.getGoods_name();
            tv_order_details.setText("商品名称：" + goods_name);

        } else {
            iv_logo.setImageResource(R.drawable.icon_defout_fail);
        }
        TextView tv_order_num = holder.getView(R.id.tv_order_num);
        tv_order_num.setText("订单编号：" + dataBean.getOrder_sn());
        TextView tv_order_type = holder.getView(R.id.tv_order_type);

        TextView tv_tkb = holder.getView(R.id.tv_tkb);
        // Concatenating with "" turns the value into text, whatever its type.
        tv_tkb.setText("" + dataBean.getPay_tkb());

        TextView tv_money = holder.getView(R.id.tv_money);
        // A null or empty pay amount shows "+0"; otherwise a plus sign is prefixed, so "12.50"
        // becomes "+12.50".
        tv_money.setText(TextUtils.isEmpty(dataBean.getPay_amount()) ? "+0" : "+" + dataBean.getPay_amount());
        RelativeLayout rl_pay = holder.getView(R.id.rl_pay);
        TextView tv_go_pay = holder.getView(R.id.tv_go_pay);
        TextView tv_del = holder.getView(R.id.tv_del);

        RelativeLayout rl_take = holder.getView(R.id.rl_take);
        TextView tv_take = holder.getView(R.id.tv_take);
        int pay_status = dataBean.getPay_status();//  0代表待付款，1代表已付款
        int shipping_status = dataBean.getShipping_status();//1代表待发货，2代表待收货，3代表交易完成
        // An unpaid order gets code 0 whatever its shipping state, and a paid order gets its
        // shipping status 1, 2 or 3. Only 0 shows the pay block and only 2 shows the take block. A
        // paid order with any other shipping status, or any other pay_status, leaves the text, the
        // blocks and status as they were.
        if (pay_status == 0) {
            this.status=0;
            rl_pay.setVisibility(View.VISIBLE);
            rl_take.setVisibility(View.GONE);
            tv_order_type.setText("待付款");
        } else if (pay_status == 1) {
            switch (shipping_status) {
                case 1:
                    this.status=1;
                    tv_order_type.setText("待发货");
                    rl_pay.setVisibility(View.GONE);
                    rl_take.setVisibility(View.GONE);
                    break;
                case 2:
                    this.status=2;
                    tv_order_type.setText("待收货");
                    rl_pay.setVisibility(View.GONE);
                    rl_take.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    this.status=3;
                    tv_order_type.setText("交易完成");

                    rl_pay.setVisibility(View.GONE);
                    rl_take.setVisibility(View.GONE);
                    break;

            }
        }
        // One id string is shared by all four callbacks of this row.
        String id = String.valueOf(dataBean.getOrder_id());
        tv_take.setOnClickListener(v -> {
            if (orderClickListener != null) {
                orderClickListener.take(id);
            }

        });

        tv_del.setOnClickListener(v -> {
            if (orderClickListener != null) {
                // The position is read at the tap, because rows below a deleted one move up without
                // a rebind.
                orderClickListener.del(holder.getAdapterPosition(), id);
            }
        });
        String pay_type = dataBean.getPay_type();
        // pay_type is passed exactly as read from the entry, together with the id.
        tv_go_pay.setOnClickListener(v -> {
            if (orderClickListener != null) {
                orderClickListener.pay(pay_type, id);
            }
        });

        // the field is shared by all rows, so keep this row's value for the click
        int itemStatus = status;
        LinearLayout ll_content = holder.getView(R.id.ll_content);
        // As with delete, the position is read at tap time, and the status sent is the itemStatus
        // from this bind.
        ll_content.setOnClickListener(v -> {
            if (orderClickListener != null) {
                orderClickListener.contentClick(holder.getAdapterPosition(),itemStatus,id);
            }
        });
    }

    public void setOrderClickListener(OrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public interface OrderClickListener {
        void pay(String pay_type, String id);

        void del(int position, String id);

        void take(String id);
        void contentClick(int position,int status, String id);
    }
}
