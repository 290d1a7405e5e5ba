/*
 * Gathers contacts for inviting friends. One path asks for the READ_CONTACTS runtime permission
 * and, once it is granted, reads the device's phone contacts and gives them to the view. The other
 * path checks one mobile number against the server and reports, for a list row, whether that
 * number belongs to a registered user. Progress is shown around the number check and hidden in
 * both outcomes.
 */
package parents.tkb.oldhome.net.friend.presenter;

import android.Manifest;
import android.app.Activity;

import com.example.corlibmodule.bean.PhoneInfo;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.rxpermission.RxPermissions;
import com.example.corlibmodule.utils.ContractUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.IsRegInfo;
import parents.tkb.oldhome.net.friend.contract.PhoneContract;
import parents.tkb.oldhome.net.http.FriendHttp;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneContractPresenter extends RxPresenter<PhoneContract.PhoneView> implements PhoneContract.PhonePersenter {

    @Override
    public void getContacts(String token) {

    }

    /**
     * Holds the permission request's subscription, so the denial branch can cancel it from inside
     * its own callback.
     */
    public Subscription subscription;
    public void getSystemContacts(final Activity context) {
        // subscribeOn moves the subscription to the io scheduler, while observeOn delivers the
        // grant result on the main thread, so the contact read and the view call run there.
        subscription = new RxPermissions(context).request(Manifest.permission.READ_CONTACTS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new MySubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted){
                            LogUtils.i("asdasdasd");
                            // Contacts are read only after the permission has been granted.
                            List<PhoneInfo> datas = ContractUtils.getPhoneNumberFromMobile(context);
                            view.systemContactsSuccess(datas);
                        }else{
                          subscription.unsubscribe();
                        }
                    }
                });
    }

    /**
     * position is passed through unchanged, so the view can update the row that started the check.
     */
    public void addFriend(int position, String mobile) {
        view.showProgress();
        FriendHttp.checkMobile(mobile).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<IsRegInfo>>() {
                    @Override
                    public void onNext(BaseModule<IsRegInfo> baseModule) {
                        view.hideProgress();
                        if (baseModule.isSuccess()) {
                            IsRegInfo data = baseModule.getData();
                            // A user_id of 0 means no registered account exists for the number. A
                            // toast tells the user, and the row gets false.
                            if (data.getUser_id() == 0) {
                                UiUtil.showToast("用户未注册");
                                view.onInviteResult(position, false);
                            } else {
                                // Any other id is a registered user. The server message is shown
                                // through showError, and the row gets true.
                                view.showError(baseModule.getMessage());
                                view.onInviteResult(position, true);
                            }
                        } else {
                            view.showError(baseModule.getMessage());
                            view.onInviteResult(position, false);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors also hide the progress, show the exception message and
                        // mark the row as failed.
                        super.onError(e);
                        view.hideProgress();
                        view.showError(e.getMessage());
                        view.onInviteResult(position, false);
                    }
                });
    }
}
