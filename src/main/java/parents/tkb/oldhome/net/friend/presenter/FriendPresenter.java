/*
 * Loads the current user's friend list from the server, hands it to the view, and then mirrors it
 * into the chat module's contact list. An empty, missing or rejected list, or a stream error,
 * reaches the view as null, and only a non-empty list is synced. The sync converts the beans to
 * EaseUser objects and passes them to DemoHelper on the io scheduler, off the main thread.
 */
package parents.tkb.oldhome.net.friend.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.immodule.DemoHelper;
import com.example.immodule.domain.EaseUser;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.MyFriendBean;
import parents.tkb.oldhome.net.friend.contract.FriendContract;
import parents.tkb.oldhome.net.http.FriendHttp;
import parents.tkb.oldhome.net.utils.AppStringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendPresenter extends RxPresenter<FriendContract.IView> implements FriendContract.IPresenter {
    public void getFriendList() {
        FriendHttp.getAllFriend().compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<MyFriendBean>>() {
                    @Override
                    public void onNext(BaseModule<MyFriendBean> friendBeanBaseModule) {
                        if (friendBeanBaseModule.isSuccess()){
                            MyFriendBean data = friendBeanBaseModule.getData();
                            if (data!=null){
                                List<MyFriendBean.ListBean> list = data.getList();
                                // Empty lists are folded into null, so the view checks one
                                // condition for having no friends.
                                if (list!=null&&list.size()>0){
                                    view.getFriendSuccess(list);
                                    // The view is updated first, and the contact sync runs
                                    // afterwards in the background, so the screen does not wait
                                    // for it.
                                    refushList(list);
                                }else {
                                    view.getFriendSuccess(null);
                                }
                            }else {
                                view.getFriendSuccess(null);
                            }
                        }else {
                            view.getFriendSuccess(null);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.getFriendSuccess(null);
                        }
                    }
                });
    }

    private void refushList(List<MyFriendBean.ListBean> list) {
        // Observable.create does its work only when subscribed, so the empty subscriber at the end
        // is what starts the conversion. Nothing is ever emitted.
        Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            List<EaseUser> users = AppStringUtils.changeMyFriendListToUserList(list);
            DemoHelper.getInstance().updateContactList(users);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer->{});

    }
}
