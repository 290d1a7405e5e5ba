/*
 * Shows one image for each goods entry in an item_friend_details_baby row, loading its logo
 * through the shared image loader with icon_defout_fail as the placeholder drawable.
 */
package parents.tkb.oldhome.net.friend.adapter;

import android.content.Context;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.view.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.bean.FriendBaby;

public class FriendBabyAdapter extends CommonAdapter<FriendBaby.GoodsListBean>{

    public FriendBabyAdapter(Context context, List<FriendBaby.GoodsListBean> datas) {
        super(context, R.layout.item_friend_details_baby,datas);
    }

    @Override
    protected void convert(ViewHolder holder, FriendBaby.GoodsListBean goodsListBean, int position) {
        RoundImageView iv_baby = holder.getView(R.id.iv_baby);
        // The logo goes to the URL builder without an empty check, and the resulting URL is passed
        // to the loader along with the fallback drawable.
        String logo = ImageUrlUtils.getImageUrl(goodsListBean.getLogo(),ImageUrlUtils.Mine);
        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_baby,logo,R.drawable.icon_defout_fail));

    }
}
