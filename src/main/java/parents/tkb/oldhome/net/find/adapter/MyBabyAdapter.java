/*
 * Binds the user's own goods (BabyList.DataBean) to item_my_baby rows. It forwards three taps
 * (content, delete and the down icon) to one optional DelListener by adapter position. The
 * listener is read at tap time, so it may be set after the rows are bound.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.view.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.BabyList;

public class MyBabyAdapter extends CommonAdapter<BabyList.DataBean> {
    public MyBabyAdapter(Context mcontext, List<BabyList.DataBean> datas) {
        super(mcontext, R.layout.item_my_baby, datas);
    }
    @Override
    protected void convert(ViewHolder holder, BabyList.DataBean dataBean, int position) {
        RoundImageView iv_logo = holder.getView(R.id.iv_logo);
        String logo = dataBean.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            String imageUrl = ImageUrlUtils.getImageUrl(logo, ImageUrlUtils.Baby);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_logo, imageUrl, R.drawable.icon_defout_fail));
        } else {
            iv_logo.setImageResource(R.drawable.icon_defout_fail);
        }
        holder.setText(R.id.tv_title, TextUtils.isEmpty(dataBean.getTitle()) ? "" : dataBean.getTitle());
        // The category label always starts with "分类 ", followed by cate_name when that field is
        // present.
        holder.setText(R.id.tv_type, !TextUtils.isEmpty(dataBean.getCate_name()) ? ("分类 " + dataBean.getCate_name()) : "分类 ");
        // A blank price shows "￥0.00"; otherwise it shows "￥" followed by the raw value.
        holder.setText(R.id.tv_money, TextUtils.isEmpty(dataBean.getPrice()) ? "￥0.00" : ("￥" + dataBean.getPrice()));
        // Each lambda captures the position passed to this bind, so it reports the row index the
        // row had when it was bound; a null listener turns the tap into a no-op.
        holder.getView(R.id.ll_content).setOnClickListener(v -> {
            if (delListener != null) {
                delListener.contentClick(position);
            }
        });
        holder.getView(R.id.iv_del).setOnClickListener(v -> {
            if (delListener != null) {
                delListener.delClick(position);
            }
        });
        ImageView iv_down=holder.getView(R.id.iv_down);
        int isSell=dataBean.getIs_sell();
        // The down icon appears only when is_sell is 0; 1 and any other value hide it, though its
        // click handler is attached either way.
        if(isSell==0){
            iv_down.setVisibility(View.VISIBLE);
        }else  if(isSell==1){
            iv_down.setVisibility(View.GONE);
        }else {
            iv_down.setVisibility(View.GONE);
        }
        iv_down.setOnClickListener(v -> {
            if (delListener != null) {
                delListener.downClick(position);
            }
        });

    }

    private DelListener delListener;

    /**
     * All three callbacks take an adapter position rather than a bean, so a receiver needs the
     * same list the adapter was built with to find the item.
     */
    public interface DelListener {
        void downClick(int position);

        void contentClick(int position);

        void delClick(int position);
    }

    public void setDelListener(DelListener delListener) {
        this.delListener = delListener;
    }
}
