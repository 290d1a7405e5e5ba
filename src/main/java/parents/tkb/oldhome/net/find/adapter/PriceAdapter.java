/*
 * Draws each price range as a pill whose look follows the bean's ischecked flag. Checked items get
 * a yellow outline and yellow text; unchecked items get a gray outline and hint-coloured text.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;

public class PriceAdapter extends CommonAdapter<ShoppingBabyType.PriceAbcBean> {
    public PriceAdapter(Context mcontext, List<ShoppingBabyType.PriceAbcBean> datas) {
        super(mcontext, R.layout.item_price, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShoppingBabyType.PriceAbcBean priceAbcBean, int position) {
        TextView tv_price=holder.getView(R.id.tv_price);
        boolean ischecked=priceAbcBean.isIschecked();
        // Both branches set the background and the text colour, so a recycled view always matches
        // its current item. The adapter only reads ischecked, so changing the selection means
        // updating the flag and notifying the adapter.
        if(ischecked){
            tv_price.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_empty_round_yellow));
            tv_price.setTextColor(ContextCompat.getColor(mContext,R.color.bg_yellow));
        }else {
            tv_price.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_color_hint));
            tv_price.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_empty_round_gray));
        }
        tv_price.setText(priceAbcBean.getName());
    }
}
