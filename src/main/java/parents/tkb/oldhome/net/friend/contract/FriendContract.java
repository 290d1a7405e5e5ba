/*
 * Friend-list contract: the view receives the loaded friend list, and the presenter interface
 * declares no methods.
 */
package parents.tkb.oldhome.net.friend.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.MyFriendBean;

public interface FriendContract {
    interface IView extends BaseContract.BaseView {
        void getFriendSuccess(List<MyFriendBean.ListBean> my_friend_list);
    }

    interface IPresenter {

    }
}
