/*
 * Binds recharge records to rows of a layout chosen by the caller, which must contain tv_info,
 * tv_status, tv_money and tv_date. The money gets a "￥" prefix, so "50" becomes "￥50"; the other
 * three values are written as they come.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.RechargeRecordBean;

public class RechargeRecordAdapter extends CommonAdapter<RechargeRecordBean.DataBean> {
    public RechargeRecordAdapter(Context context, int layoutId, List<RechargeRecordBean.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RechargeRecordBean.DataBean dataBean, int position) {

        holder.setText(R.id.tv_info, dataBean.getInfo());
        holder.setText(R.id.tv_status, dataBean.getPay_status());

        holder.setText(R.id.tv_money, "￥"+dataBean.getMoney());
        holder.setText(R.id.tv_date, dataBean.getCreated_at());

    }
}
