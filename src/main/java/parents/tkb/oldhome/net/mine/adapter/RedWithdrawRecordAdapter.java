/*
 * Lists red-packet money records, turning each entry's type into a sign and a label before showing
 * the amount and the creation time.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.RedPacketRecord;

public class RedWithdrawRecordAdapter extends CommonAdapter<RedPacketRecord.DataBean> {
    public RedWithdrawRecordAdapter(Context context, List<RedPacketRecord.DataBean> datas) {
        super(context, R.layout.item_red_withdraw_record, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RedPacketRecord.DataBean dataBean, int position) {

        int type = dataBean.getType();

        // Type 1 gets a "+" and its own label, and type 2 gets a "-" and the withdrawal label, so
        // money "30" of type 2 reads "-30". Any other type shows the bare amount but still carries
        // the withdrawal label.
        switch (type) {
            case 1:
                holder.setText(R.id.tv_with_money, "+" + dataBean.getMoney());
                holder.setText(R.id.tv_withdraw_name, "学校入驻");
                break;
            case 2:
                holder.setText(R.id.tv_with_money, "-" + dataBean.getMoney());
                holder.setText(R.id.tv_withdraw_name, "提现");
                break;
            default:
                holder.setText(R.id.tv_with_money, dataBean.getMoney());
                holder.setText(R.id.tv_withdraw_name, "提现");
                break;
        }
        holder.setText(R.id.tv_withdraw_time, dataBean.getCreated_at());
    }
}
