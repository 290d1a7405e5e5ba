/*
 * Feeds an ExpandableListView with friend groups. Each group entry becomes a header row
 * (item_friend_foot) with its name and an open or closed arrow. Each entry in that group's friend
 * list becomes a child row (item_child) showing name, avatar, signature and distance. The count
 * and getter methods read straight from the public friendBeanList, so the view shows whatever that
 * list holds, and changes to it need a data-set-changed notification before the list redraws. Both
 * view methods reuse convertView through a holder kept in the view's tag.
 */
package parents.tkb.oldhome.net.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.view.CircleImageView;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.bean.FriendBean;

public class MyFriendAdapter extends BaseExpandableListAdapter {

    /**
     * Public and stored as given, so outside code can edit it in place. A null group entry is
     * treated as a group with zero children.
     */
    public List<FriendBean.ListBean> friendBeanList;
    private Context mcontext;
    public MyFriendAdapter(Context context, List<FriendBean.ListBean> friendBeanList) {
        this.mcontext = context;
        this.friendBeanList = friendBeanList;
    }

    @Override
    public int getGroupCount() { // ExpandableList组数量
        LogUtils.i("getGroupCount="+friendBeanList.size());
        return friendBeanList.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) { // Expandablelist每组中孩子的数量
        // A null group and a null friend list both count as zero children, while a group with
        // three friends reports 3. The list view asks for child rows only up to this count.
        if (friendBeanList.get(groupPosition)!=null){
            int count = friendBeanList.get(groupPosition).getFriend_list()==null?0:friendBeanList.get(groupPosition).getFriend_list().size();
            LogUtils.i("getChildrenCount="+count);
            return count;
        }else {
            LogUtils.i("getChildrenCount=0");
            return 0;

        }
    }

    @Override
    public FriendBean.ListBean getGroup(int groupPosition) {//ExpandableList组对象取得
        return friendBeanList.get(groupPosition);
    }

    @Override
    public FriendBean.ListBean.FriendListBean getChild(int groupPosition, int childPosition) {//ExpandableList每组中孩子对象取得
        // Returns null when the group or its friend list is missing. An out-of-range child index
        // still throws from List.get.
        if (friendBeanList.get(groupPosition)!=null&&friendBeanList.get(groupPosition).getFriend_list()!=null){
            return friendBeanList.get(groupPosition).getFriend_list().get(childPosition);
        }else {
            return null;
        }

    }
    /**
     * Ids are plain positions, so the third group has id 2 and its first child has id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {// 获取ExpandableList组对象的id
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {//获取ExpandableList孩子对象的id
        return childPosition;
    }
    @Override
    public boolean hasStableIds() {// id是否稳定
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //返回绘制每一个group的view

       GroupViewHolder groupViewHolder;

        LogUtils.i("getGroupView" );

        // 如果为空绘制第一个group,否则缓存
        if (convertView == null) {
            // Inflated against the parent for layout params but not attached (false), because the
            // list view attaches rows itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_foot, parent, false);
            groupViewHolder = new GroupViewHolder();
            //foot条目名字字段
            groupViewHolder.title = convertView.findViewById(R.id.tv_foot);
            //箭头
            groupViewHolder.arrow = convertView.findViewById(R.id.iv_jian_tou);
            // The holder kept in the tag lets later calls with a reused view skip the findViewById
            // lookups.
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
       //绘制每一个group的view
        if (friendBeanList != null) {
            FriendBean.ListBean groupFoot = friendBeanList.get(groupPosition);
            if (groupFoot != null) {
                // The name falls back to blank. The arrow is set on every call, icon_open when
                // expanded and icon_close otherwise, so a reused header reflects this group's
                // state.
                String nameGroup = groupFoot.getName();
                //foot条目名字字段
                groupViewHolder.title.setText(TextUtils.isEmpty(nameGroup)?"":nameGroup);
                //箭头
                if (isExpanded)
                    groupViewHolder.arrow.setImageResource(R.drawable.icon_open);
                else
                    groupViewHolder.arrow.setImageResource(R.drawable.icon_close);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //返回绘制每一个child的view
        ChildViewHolder childViewHolder;
        LogUtils.i("getChildView" );

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, parent, false);
            childViewHolder = new ChildViewHolder();
            //名字
            childViewHolder.name = convertView.findViewById(R.id.tv_name);
            //头像
            childViewHolder.avatar = convertView.findViewById(R.id.iv_head);

            childViewHolder.details = convertView.findViewById(R.id.tv_details);

            childViewHolder.location = convertView.findViewById(R.id.tv_location);

            // Same tag caching as the header rows, holding the four child views found once at
            // inflation.
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        //绘制每一个child的view
        if (friendBeanList != null&&friendBeanList.size()>0) {
            FriendBean.ListBean chooseFoot = friendBeanList.get(groupPosition);
            if (chooseFoot!=null){
                // Only emptiness is checked here. childPosition is assumed to be in range because
                // getChildrenCount reported this list's size.
                if (chooseFoot.getFriend_list()!=null&&chooseFoot.getFriend_list().size()>0){
                    //名字条目
                    childViewHolder.name.setText(chooseFoot.getFriend_list().get(childPosition).getRealname());

                    //头像
                    String headimg = chooseFoot.getFriend_list().get(childPosition).getHeadimg();
                    // An empty head image sets icon_head directly instead of loading, so a reused
                    // child row drops the previous friend's avatar.
                    if (!TextUtils.isEmpty(headimg)){
                        String headUrl = ImageUrlUtils.getImageUrl(headimg, ImageUrlUtils.Mine);
                        ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(childViewHolder.avatar,headUrl,R.drawable.icon_head));
                    }else {
                        childViewHolder.avatar.setImageResource(R.drawable.icon_head);
                    }
                //签名条目
                    childViewHolder.details.setText(chooseFoot.getFriend_list().get(childPosition).getSm_dsc());

                //距离条目
                    String distance = chooseFoot.getFriend_list().get(childPosition).getDistance();
                    // A distance of "1.5" shows as "1.5km", and a null or empty distance shows
                    // nothing.
                    childViewHolder.location.setText(!TextUtils.isEmpty(distance) ? distance + "km" : "");
                }

            }

        }
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {// 子项是否可选中，如果需要设置子项的点击事件，需要返回true

        return true;
    }

    /**
     * Holds the header's title text and arrow image so they are looked up only once for each
     * inflated view.
     */
    static class GroupViewHolder {
        TextView title;
        ImageView arrow;
    }

    /**
     * Holds the avatar, name, signature and distance views of one child row.
     */
    static class ChildViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView details;
        TextView location;

    }


}
