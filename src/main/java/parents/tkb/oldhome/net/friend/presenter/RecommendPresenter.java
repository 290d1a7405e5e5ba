/*
 * Loads recommended friends from the server, shows them, and mirrors them into the chat module's
 * contact list. Only a successful, non-empty list reaches the view and the sync, and the other
 * outcomes, including a stream error, give the view null. The sync converts the beans with
 * AppStringUtils.changeFriendListToUserList and passes the EaseUser list to DemoHelper on the io
 * scheduler.
 */
package parents.tkb.oldhome.net.friend.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.immodule.DemoHelper;
import com.example.immodule.domain.EaseUser;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.FriendBean;
import parents.tkb.oldhome.net.friend.contract.RecommendContract;
import parents.tkb.oldhome.net.http.FriendHttp;
import parents.tkb.oldhome.net.utils.AppStringUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendPresenter extends RxPresenter<RecommendContract.IView> implements RecommendContract.IPresenter {
    public void getRecommendAll() {
        FriendHttp.getRecommendAll().compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<FriendBean>>() {
                    @Override
                    public void onNext(BaseModule<FriendBean> friendBeanBaseModule) {
                        if (friendBeanBaseModule.isSuccess()){
                            FriendBean data = friendBeanBaseModule.getData();
                            if (data!=null){
                                List<FriendBean.ListBean> list = data.getList();
                                // Empty lists become null, so the view has a single value meaning
                                // there is nothing to show.
                                if (list!=null&&list.size()>0){
                                    view.getRecommendSuccess(data.getList());
                                    // The sync starts after the view has the list and does not
                                    // hold it up.
                                    refushList(list);
                                }else {
                                    view.getRecommendSuccess(null);
                                }
                            }else {
                                view.getRecommendSuccess(null);
                            }
                        }else {
                            view.getRecommendSuccess(null);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.getRecommendSuccess(null);
                        }
                    }
                });
    }

    private void refushList(List<FriendBean.ListBean> list) {
                // Work inside Observable.create starts only on subscribe, which is why the empty
                // subscriber follows. No value is emitted.
                Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
                    List<EaseUser> users = AppStringUtils.changeFriendListToUserList(list);
                    DemoHelper.getInstance().updateContactList(users);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer->{});

    }
}
