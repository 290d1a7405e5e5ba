/*
 * Draws each ShoppingBabyType.ListBean tag as an icon plus its name, switching the icon and the
 * text colour on the bean's ischecked flag.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;

public class TempAdapter extends CommonAdapter<ShoppingBabyType.ListBean> {
    public TempAdapter(Context mcontext, List<ShoppingBabyType.ListBean> datas) {
        super(mcontext, R.layout.item_temp_type, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShoppingBabyType.ListBean tempType, int position) {
        ImageView iv_res=holder.getView(R.id.iv_res);
        TextView tv_name=holder.getView(R.id.tv_name);
        boolean ischecked=tempType.isIschecked();
        // Checked rows get the biaoqian icon and dark text; unchecked rows get weibiaojibiaoqian
        // and the hint colour. Each branch sets both values, so a recycled row never shows the
        // previous item's state.
        if(ischecked){
            iv_res.setImageResource(R.drawable.biaoqian);
            tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_333));
        }else {
            iv_res.setImageResource(R.drawable.weibiaojibiaoqian);
            tv_name.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_color_hint));
        }
        // A null or empty name shows as an empty string.
        tv_name.setText(TextUtils.isEmpty(tempType.getName())?"":tempType.getName());

    }
}
