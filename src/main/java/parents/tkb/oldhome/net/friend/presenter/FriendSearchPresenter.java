/*
 * Searches users by a keyword in two ways, a general search and a phone-number search, and passes
 * the matches to the view's Success callback. Both methods unwrap the response the same way: first
 * a success flag, then a data object holding the list. A rejected response, missing data or a
 * stream error sends null, while a present list is passed on unchanged even if it is empty.
 */
package parents.tkb.oldhome.net.friend.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.FriendSearch;
import parents.tkb.oldhome.net.friend.contract.FriendSearchContract;
import parents.tkb.oldhome.net.http.FriendHttp;

public class FriendSearchPresenter extends RxPresenter<FriendSearchContract.IView> implements FriendSearchContract.IPresenter {

    /**
     * General keyword search: key_word goes to FriendHttp.searchFriend as given, with no trimming
     * or empty check.
     */
    public void search(String key_word) {
        FriendHttp.searchFriend(key_word).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<FriendSearch>>() {
                    @Override
                    public void onNext(BaseModule<FriendSearch> listBaseModule) {
                        if (listBaseModule.isSuccess()) {
                            FriendSearch data = listBaseModule.getData();
                            if (data != null) {
                                List<FriendSearch.ListBean> list = data.getList();
                                view.Success(list);
                            } else {
                                view.Success(null);
                            }
                        } else {
                            view.Success(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, the view receives null, the same value as
                        // a rejected response.
                        super.onError(e);
                        if (view != null) {
                            view.Success(null);
                        }
                    }
                });
    }

    /**
     * Uses the same handling as search, but sends the keyword through FriendHttp.searchMobile.
     */
    public void searchMobile(String key_word) {
        FriendHttp.searchMobile(key_word).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<FriendSearch>>() {
                    @Override
                    public void onNext(BaseModule<FriendSearch> listBaseModule) {
                        if (listBaseModule.isSuccess()) {
                            FriendSearch data = listBaseModule.getData();
                            if (data != null) {
                                List<FriendSearch.ListBean> list = data.getList();
                                view.Success(list);
                            } else {
                                view.Success(null);
                            }
                        } else {
                            view.Success(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.Success(null);
                        }
                    }
                });
    }
}
