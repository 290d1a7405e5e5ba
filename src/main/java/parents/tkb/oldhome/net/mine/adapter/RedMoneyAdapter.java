/*
 * Shows each RedMoeny amount as a tile whose look follows its checked flag: white text on one red
 * drawable when checked, and red text on another when not. The adapter only reads the flag and
 * never changes it.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.RedMoeny;

public class RedMoneyAdapter extends CommonAdapter<RedMoeny> {
    public RedMoneyAdapter(Context context, List<RedMoeny> datas) {
        super(context, R.layout.item_red_money, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RedMoeny redMoeny, int position) {
        TextView tv_withdraw_money = holder.getView(R.id.tv_withdraw_money);
        tv_withdraw_money.setText(redMoeny.getMoneyShow());
        // Both branches set the text color and the background, so a recycled tile never keeps the
        // look of the other state.
        if (redMoeny.isChecked()) {
            tv_withdraw_money.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_withdraw_money.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_enpty_red));

        } else {
            tv_withdraw_money.setTextColor(ContextCompat.getColor(mContext, R.color.red_packet_tv));
            tv_withdraw_money.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_empty_red));

        }

    }
}
