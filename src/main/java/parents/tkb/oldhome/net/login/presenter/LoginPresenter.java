package parents.tkb.oldhome.net.login.presenter;

import android.os.Handler;
import android.os.Looper;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.login.bean.Token;
import parents.tkb.oldhome.net.login.contract.LoginContract;
import parents.tkb.oldhome.net.utils.UserManager;

import rx.Observable;

/**
 * Login in three steps: the app server (SMS code or password) gives the session token, the user
 * info is fetched and stored, then the IM account (user id as name and password) is logged in.
 * Every outcome ends in view.LoginSuccess; an IM account that does not exist yet is reported as
 * "环信无此用户", on which LoginActivity calls regIM.
 */
public class LoginPresenter extends RxPresenter<LoginContract.IView> implements LoginContract.IPresenter {

    /**
     * The IM callbacks arrive on the IM worker thread; the view is called on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void Login(String phone, String psw, String code, boolean isFastLogin) {
        Observable<BaseModule<Token>> login = isFastLogin ? LoginHttp.fastLogin(phone, code) : LoginHttp.login(phone, psw);
        login
                //绑定生命周期
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Token>>() {
                    @Override
                    public void onNext(BaseModule<Token> tokenBaseModule) {
                        if (tokenBaseModule.isSuccess() && tokenBaseModule.getData() != null) {
                            CorLib.setSession(tokenBaseModule.getData().getToken());
                            getUserInfo();
                        } else {
                            view.LoginSuccess(false, tokenBaseModule.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null)
                            view.LoginSuccess(false, "网络错误");
                    }

                });
    }

    private void getUserInfo() {
        LoginHttp.getUserInfo()
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<UserInfo>>() {
                    @Override
                    public void onNext(BaseModule<UserInfo> userInfoBaseModule) {
                        UserInfo userInfo = userInfoBaseModule.getData();
                        if (userInfoBaseModule.isSuccess() && userInfo != null) {
                            CorLib.setCurrentUserId(String.valueOf(userInfo.getUser_id()));
                            CorLib.setCurrentUserName(userInfo.getRealname());
                            CorLib.setCurrentUserAvatar(userInfo.getHeadimg());
                            UserManager.getInstance().setUserInfo(userInfo);
                            loginIM(String.valueOf(userInfo.getUser_id()));
                        } else {
                            view.LoginSuccess(false, userInfoBaseModule.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null)
                            view.LoginSuccess(false, "网络错误");
                    }

                });
    }

    /**
     * The IM account name and password are both the app user id.
     */
    private void loginIM(String uid) {
        EMClient.getInstance().login(uid, uid, new EMCallBack() {
            @Override
            public void onSuccess() {
                mainHandler.post(() -> {
                    if (view != null)
                        view.LoginSuccess(true, "");
                });
            }

            @Override
            public void onError(int code, String error) {
                mainHandler.post(() -> {
                    if (view != null)
                        view.LoginSuccess(false, code == EMError.USER_NOT_FOUND ? "环信无此用户" : error);
                });
            }
        });
    }

    public void getVerifyCode(String phone) {
        LoginHttp.getCode(phone)
                //绑定生命周期
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.CodeSuccess(true);
                        } else {
                            // The server message is toasted here; the view only gets the flag.
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.CodeSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null)
                            view.CodeSuccess(false);
                    }

                });
    }

    /**
     * Registers the logged-in user's IM account on the app server (the session token names the
     * user), then logs into IM again.
     */
    public void regIM() {
        view.showProgress();
        LoginHttp.imReg()
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            loginIM(CorLib.getCurrentUserId());
                        } else {
                            view.LoginSuccess(false, objectBaseModule.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null)
                            view.LoginSuccess(false, "网络错误");
                    }

                });
    }
}
