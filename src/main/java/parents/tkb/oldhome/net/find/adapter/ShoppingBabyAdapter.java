/*
 * Binds ShoppingBean.DataBean goods to item_shopping_baby rows showing the logo, name, tkb amount,
 * price and sales count, with fallbacks for blank fields.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.view.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.ShoppingBean;

public class ShoppingBabyAdapter extends CommonAdapter <ShoppingBean.DataBean>{
    public ShoppingBabyAdapter(Context mcontext, List<ShoppingBean.DataBean> datas) {
        super(mcontext, R.layout.item_shopping_baby, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShoppingBean.DataBean dataBean, int position) {
        RoundImageView iv_logo=holder.getView(R.id.iv_logo);
        String logo = dataBean.getLogo();
        // Logos go through getImageUrl with ImageUrlUtils.Baby, as in the other goods adapters; a
        // blank logo sets the fail drawable directly so recycled rows never keep an old image.
        if (!TextUtils.isEmpty(logo)) {
            String imageUrl = ImageUrlUtils.getImageUrl(logo, ImageUrlUtils.Baby);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo, imageUrl, R.drawable.icon_defout_fail));
        } else {
            iv_logo.setImageResource(R.drawable.icon_defout_fail);
        }
        holder.setText(R.id.tv_title,TextUtils.isEmpty(dataBean.getGoods_name())?"":dataBean.getGoods_name());
        // A blank tkb value shows "0".
        holder.setText(R.id.tv_tkb,TextUtils.isEmpty(dataBean.getGoods_tkb())?"0":dataBean.getGoods_tkb());
        // A blank price shows "+0.00", while the detail screen uses "+0" for the same case; a
        // value such as "5" shows "+5".
        holder.setText(R.id.tv_money,TextUtils.isEmpty(dataBean.getGoods_price())?"+0.00":("+"+dataBean.getGoods_price()));
        // The sales count is passed as a format argument to the str_send_num string resource.
        holder.setText(R.id.tv_num,mContext.getString(R.string.str_send_num,dataBean.getSales_sum()));
    }
}
