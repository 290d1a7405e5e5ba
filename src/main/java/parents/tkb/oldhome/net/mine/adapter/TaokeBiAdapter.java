/*
 * Binds each TaoKeBi.DataBean to a row of item_taokebi_list, showing info and created_at as given
 * and signing the tkb amount by the bean's type.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.TaoKeBi;

public class TaokeBiAdapter extends CommonAdapter<TaoKeBi.DataBean> {


    public TaokeBiAdapter(Context context, List<TaoKeBi.DataBean> datas) {
        super(context, R.layout.item_taokebi_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, TaoKeBi.DataBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getInfo());

        String type = dataBean.getType();
        // Only type "1" gets a plus sign. For example, type "1" with tkb 20 shows "+20", and any
        // other type shows "-20". A null type throws NullPointerException here.
        switch (type) {
            case "1":
                holder.setText(R.id.tv_money, "+" + dataBean.getTkb());
                break;
            default:
                holder.setText(R.id.tv_money, "-" + dataBean.getTkb());
                break;
        }

        holder.setText(R.id.tv_time, dataBean.getCreated_at());
    }

}
