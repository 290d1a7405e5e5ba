/*
 * Recommended-friends contract: the view receives the recommendation list, and the presenter
 * interface declares no methods.
 */
package parents.tkb.oldhome.net.friend.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.FriendBean;

public interface RecommendContract {
    interface IView extends BaseContract.BaseView {
        void getRecommendSuccess(List<FriendBean.ListBean> list);
    }

    interface IPresenter {
    }
}
