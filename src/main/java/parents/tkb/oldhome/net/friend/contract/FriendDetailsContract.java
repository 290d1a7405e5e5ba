/*
 * Contract for the friend-details screen. The presenter side declares requests keyed by a user id
 * string, and the view side receives the results, with booleans for action outcomes and a bean or
 * list for loaded data.
 */
package parents.tkb.oldhome.net.friend.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.FriendBaby;
import parents.tkb.oldhome.net.friend.bean.FriendDetails;

public interface FriendDetailsContract {
    interface IView extends BaseContract.BaseView{
        //好友详情
        void detailsSuccess(FriendDetails.InfoBean info);
        //加好友
        void addFriendSuccess(boolean isSuccess);
        //拉黑好友
        void blackSuccess(boolean isBlack);
        //删除好友
        void delFriendSuccess(boolean isSuccess);
        //好友好物
        void friendBabyList(List<FriendBaby.GoodsListBean> friendBabies);
        //是否拉黑
        void isBlack(boolean isBlack);
    }

    interface IPresenter {
        //请求好友详情
        void getDetails(String id);
        //添加好友
        void addFriend(String id);
        //拉黑好友
        void blackFriend(String id,boolean isBlack);
        //删除好友
        void delFriend(String id);
    }
}
