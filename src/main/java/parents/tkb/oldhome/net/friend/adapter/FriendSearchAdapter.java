/*
 * Binds each search result to an item_friend row with a circular avatar, the real name, the
 * signature and a bracketed role label chosen from the user type. Missing strings become blank
 * text, and an empty head image shows the icon_head drawable.
 */
package parents.tkb.oldhome.net.friend.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.view.CircleImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.bean.FriendSearch;

public class FriendSearchAdapter extends CommonAdapter<FriendSearch.ListBean>{

    public FriendSearchAdapter(Context context, List<FriendSearch.ListBean> datas) {
        super(context,R.layout.item_friend,datas);
    }

    @Override
    protected void convert(ViewHolder holder, FriendSearch.ListBean friendSearch, int position) {
        CircleImageView iv_head = holder.getView(R.id.iv_head);
        //头像
        String headimg = friendSearch.getHeadimg();
        // When no head image is set, the placeholder is applied directly so a reused row never
        // shows another user's avatar.
        if (!TextUtils.isEmpty(headimg)){
            String headUrl = ImageUrlUtils.getImageUrl(headimg, ImageUrlUtils.Mine);
            ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(iv_head,headUrl,R.drawable.icon_head));
        }else {
            iv_head.setImageResource(R.drawable.icon_head);
        }
        String realName = friendSearch.getRealname();
        //tv_name
        holder.setText(R.id.tv_name,TextUtils.isEmpty(realName)?"":realName);
        //tv_details
        String signature = friendSearch.getSm_dsc();
        holder.setText(R.id.tv_details, TextUtils.isEmpty(signature)?"":signature);

        // tv_type
        int type = friendSearch.getUser_type();
        // User type 1 shows "[老师]" and 2 shows "[家长]". Any other value, such as 0, clears the
        // label, so a reused row does not keep the previous result's role.
        switch (type){
            case 1:
                holder.setText(R.id.tv_type,"[老师]");
                break;
            case 2:
                holder.setText(R.id.tv_type,"[家长]");
                break;
            default:
                holder.setText(R.id.tv_type,"");
                break;
        }

    }
}
