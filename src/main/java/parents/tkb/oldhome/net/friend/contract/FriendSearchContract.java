/*
 * Friend-search contract: the view gets matching users through Success, and the presenter
 * interface declares no methods.
 */
package parents.tkb.oldhome.net.friend.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.FriendSearch;

public interface FriendSearchContract {
    interface IView extends BaseContract.BaseView {
        void Success(List<FriendSearch.ListBean> list);
    }

    interface IPresenter {

    }
}
