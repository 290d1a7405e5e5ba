/*
 * Binds NoticeDetailsBean items to item_notice_list rows with a logo, a title and the introduce
 * text; blank text fields show empty strings.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;

public class NoticeListAdapter extends CommonAdapter <NoticeDetailsBean>{
    public NoticeListAdapter(Context mcontext, List<NoticeDetailsBean> datas) {
        super(mcontext, R.layout.item_notice_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NoticeDetailsBean dataBean, int position) {
            holder.getView(R.id.view_show);
            ImageView iv_logo=holder.getView(R.id.iv_logo);
            String logo = dataBean.getLogo();
            // A blank logo skips the image load and sets the fail drawable directly, so a recycled
            // row never keeps an old image.
            if (!TextUtils.isEmpty(logo)) {
                // Uses the one-argument getImageUrl, unlike the goods adapters, which pass
                // ImageUrlUtils.Baby.
                String imageUrl = ImageUrlUtils.getImageUrl(logo);
                ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo, imageUrl, R.drawable.icon_defout_fail));
            } else {
                iv_logo.setImageResource(R.drawable.icon_defout_fail);
            }
            holder.setText(R.id.tv_title,TextUtils.isEmpty(dataBean.getTitle())?"":dataBean.getTitle());
            // Shows the introduce field, falling back to an empty string when it is null or empty.
            holder.setText(R.id.tv_content,!TextUtils.isEmpty(dataBean.getIntroduce())?dataBean.getIntroduce():"");
    }
}
