/*
 * Binds each friend entry to an item_child row in a RecyclerView list, showing an avatar loaded
 * from a URL built from the head image, the real name, the signature and the distance. Missing
 * strings become blank text.
 */
package parents.tkb.oldhome.net.friend.adapter;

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
import parents.tkb.oldhome.net.friend.bean.MyFriendBean;

public class FriendAdapter extends CommonAdapter<MyFriendBean.ListBean>{

    public FriendAdapter(Context context, List<MyFriendBean.ListBean> datas) {
        // The row layout is always item_child, and the list is handed to the base adapter, which
        // calls convert once for each row it binds.
        super(context,R.layout.item_child,datas);
    }


    @Override
    protected void convert(ViewHolder holder, final MyFriendBean.ListBean listBean, final int position) {
        ImageView iv_head = holder.getView(R.id.iv_head);
        //头像
        String headimg = listBean.getHeadimg();
        // An empty head image skips the loader and sets icon_head directly, so a reused row does
        // not keep the previous friend's avatar.
        if (!TextUtils.isEmpty(headimg)){
            String headUrl = ImageUrlUtils.getImageUrl(headimg, ImageUrlUtils.Mine);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_head,headUrl,R.drawable.icon_head));
        }else {
            iv_head.setImageResource(R.drawable.icon_head);
        }


        // 好友名字
        String realName = listBean.getRealname();
        holder.setText(R.id.tv_name, TextUtils.isEmpty(realName)?"":realName);
        // 个性签名
        String smDsc = listBean.getSm_dsc();
        // A null or empty signature shows as blank. The distance below gets a "km" suffix only
        // when it is non-empty, so "3.2" shows as "3.2km".
        holder.setText(R.id.tv_details,TextUtils.isEmpty(smDsc)?"":smDsc);

        /**
         * LBS定位距离
         */
        holder.setText(R.id.tv_location, !TextUtils.isEmpty(listBean.getDistance())?listBean.getDistance()+"km":"");


    }
}
