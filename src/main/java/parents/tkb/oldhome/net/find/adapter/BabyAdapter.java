/*
 * Binds each BabyList.DataBean to an item_baby row of a RecyclerView, showing the logo, title,
 * intro and price; blank title and intro show empty strings.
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
import parents.tkb.oldhome.net.find.bean.BabyList;

public class BabyAdapter extends CommonAdapter <BabyList.DataBean>{
    public BabyAdapter(Context mcontext, List<BabyList.DataBean> datas) {
        super(mcontext, R.layout.item_baby, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BabyList.DataBean dataBean, int position) {
        RoundImageView iv_logo=holder.getView(R.id.iv_logo);
        String logo = dataBean.getLogo();
        // Both branches set the image, so a recycled row never keeps the previous item's logo; a
        // blank logo shows the fail drawable without starting a load.
        if (!TextUtils.isEmpty(logo)) {
            String imageUrl = ImageUrlUtils.getImageUrl(logo, ImageUrlUtils.Baby);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo, imageUrl, R.drawable.icon_defout_fail));
        } else {
            iv_logo.setImageResource(R.drawable.icon_defout_fail);
        }
        holder.setText(R.id.tv_title,TextUtils.isEmpty(dataBean.getTitle())?"":dataBean.getTitle());
        holder.setText(R.id.tv_content,!TextUtils.isEmpty(dataBean.getIntro())?dataBean.getIntro():"");
        // A blank price reads "￥：0.00"; other values are prefixed as they come, so "9.9" shows
        // "￥：9.9".
        holder.setText(R.id.tv_money,TextUtils.isEmpty(dataBean.getPrice())?"￥：0.00":("￥："+dataBean.getPrice()));
    }
}
