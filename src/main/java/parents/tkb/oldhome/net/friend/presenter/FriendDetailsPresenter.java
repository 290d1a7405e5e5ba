/*
 * Presenter for a friend's profile screen. Server calls through FriendHttp (details, add, delete,
 * item list) each end in one view callback, with null or false standing for a rejected response or
 * a stream error. Blacklist state goes to the Hyphenate chat SDK's contact manager instead. Those
 * SDK calls run on the io scheduler inside Observable.create, and their boolean result reaches the
 * view on the Android main thread.
 */
package parents.tkb.oldhome.net.friend.presenter;

import android.text.TextUtils;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.FriendBaby;
import parents.tkb.oldhome.net.friend.bean.FriendDetails;
import parents.tkb.oldhome.net.friend.contract.FriendDetailsContract;
import parents.tkb.oldhome.net.http.FriendHttp;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendDetailsPresenter extends RxPresenter<FriendDetailsContract.IView> implements FriendDetailsContract.IPresenter {

    @Override
    public void getDetails(String id) {
        // The response is unwrapped in two steps: first the envelope's success flag, then the data
        // object, whose info bean is what the view shows.
        FriendHttp.friendDetails(id).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<FriendDetails>>() {
                    @Override
                    public void onNext(BaseModule<FriendDetails> friendDetailsBaseModule) {
                        if (friendDetailsBaseModule.isSuccess()){
                            FriendDetails data = friendDetailsBaseModule.getData();
                            if (data!=null){
                                FriendDetails.InfoBean info = data.getInfo();
                                view.detailsSuccess(info);
                            }else {
                                // A successful envelope without data still shows the server
                                // message as a toast, then clears the view with null.
                                UiUtil.showToast(friendDetailsBaseModule.getMessage());
                                view.detailsSuccess(null);
                            }
                        }else {
                            // A rejected envelope sends null without a toast, unlike the add and
                            // delete requests below.
                            view.detailsSuccess(null);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors end in the same null callback, so the view handles every reported
                        // failure in one place.
                        super.onError(e);
                        if (view!=null){
                            view.detailsSuccess(null);
                        }
                    }
                });
    }

    @Override
    public void addFriend(String friend_id) {
        // The response carries no useful data, and only the success flag decides the boolean the
        // view gets.
        FriendHttp.addFriends(friend_id).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> friendDetailsBaseModule) {
                        if (friendDetailsBaseModule.isSuccess()){
                            view.addFriendSuccess(true);
                        }else {
                            // On rejection the server's message is shown as a toast before the
                            // view receives false.
                            UiUtil.showToast(friendDetailsBaseModule.getMessage());
                            view.addFriendSuccess(false);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.addFriendSuccess(false);
                        }
                    }
                });
    }

    @Override
    public void blackFriend(String friend_id, boolean isBlack) {

        // The Hyphenate contact manager is called on the io scheduler. The result is emitted, so
        // the subscriber hands it to the view on the main thread.
        Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
          // The emitted value is the blacklist state after the call. A successful add gives true
          // and a successful remove gives false. On a HyphenateException the requested state is
          // not reached, so a failed add reports false and a failed remove reports true.
          if (isBlack){
              try {
                  EMClient.getInstance().contactManager().addUserToBlackList(friend_id,false);
                  subscriber.onNext(true);
              } catch (HyphenateException e) {
                  e.printStackTrace();
                  subscriber.onNext(false);
              }
          }else {
              try {
                  EMClient.getInstance().contactManager().removeUserFromBlackList(friend_id);
                  subscriber.onNext(false);
              } catch (HyphenateException e) {
                  e.printStackTrace();
                  subscriber.onNext(true);
              }
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> view.blackSuccess(b));
    }

    /**
     * Checks whether id is on the current user's blacklist by fetching the list from the server on
     * the io scheduler, and delivers the answer to the view on the main thread.
     */
    public void isBlack(String id){

        Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
            try {
                List<String> balckLists = EMClient.getInstance().contactManager().getBlackListFromServer();
                // A null or empty list means no one is blacklisted, so false is sent without
                // looping.
                if (balckLists!=null&&balckLists.size()>0){
                    for (String str:balckLists){
                        // TextUtils.equals compares the contents and also treats two nulls as
                        // equal. The first match emits true and returns, so false is not sent
                        // after it.
                        if (TextUtils.equals(id,str)){
                            subscriber.onNext(true);
                            return;
                        }
                    }
                    subscriber.onNext(false);
                }else{
                    subscriber.onNext(false);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> view.isBlack(b));
    }

    @Override
    public void delFriend(String friend_id) {
        // Deletion follows the same pattern as addFriend: the success flag alone decides, and a
        // rejection shows the server message first.
        FriendHttp.delFriend(friend_id).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> friendDetailsBaseModule) {
                        if (friendDetailsBaseModule.isSuccess()){
                            view.delFriendSuccess(true);
                        }else {
                            UiUtil.showToast(friendDetailsBaseModule.getMessage());
                            view.delFriendSuccess(false);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.delFriendSuccess(false);
                        }
                    }
                });
    }

    /**
     * Loads the friend's item list. Unlike getDetails, a missing data object gives null without a
     * toast.
     */
    public void getBabyList(String id) {
        FriendHttp.friendBabyList(id).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<FriendBaby>>() {
                    @Override
                    public void onNext(BaseModule<FriendBaby> friendBabyBaseModule) {
                        if (friendBabyBaseModule.isSuccess()){
                            FriendBaby data = friendBabyBaseModule.getData();
                            if (data!=null){
                                // The goods list is passed on unchanged, with no empty check.
                                List<FriendBaby.GoodsListBean> goodsList = data.getGoods_list();
                                view.friendBabyList(goodsList);
                            }else {
                                view.friendBabyList(null);
                            }
                        }else {
                            view.friendBabyList(null);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null){
                            view.friendBabyList(null);
                        }
                    }
                });
    }
}
