/*
 * Sends the sign-up and sign-up code requests for a RegisterContract view. Each request is bound
 * to the view with compose(view.bind()), and its reply ends in one boolean view callback. For
 * registration, a non-success reply also passes the server message, and an error passes a
 * network-error string. For codes, the server message is toasted here and the view receives only
 * true or false. Error callbacks are skipped while the view is null.
 */
package parents.tkb.oldhome.net.login.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.login.contract.RegisterContract;

public class RegisterPresenter extends RxPresenter<RegisterContract.IView> implements RegisterContract.IPresenter {
    /**
     * Arguments are forwarded in the same phone, password, code order that RegisterActivity.verify
     * supplies.
     */
    public void register(String phone, String password, String code) {
        LoginHttp.register(phone, password, code)
                //绑定生命周期
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> userBeanBaseModule) {
                        if (userBeanBaseModule.isSuccess()) {
                            view.registerSuccess(true, "");
                        } else {
                            // The server's message becomes the toast text in
                            // RegisterActivity.registerSuccess.
                            view.registerSuccess(false, userBeanBaseModule.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any exception maps to a fixed network-error message.
                        if (view != null)
                            view.registerSuccess(false, "网络错误");
                    }

                });
    }

    public void getCode(String phone) {
        // Codes for sign-up come from getRegisterCode, a different LoginHttp call from the one
        // ForgetPswPresenter uses.
        LoginHttp.getRegisterCode(phone)
                //绑定生命周期
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> userBeanBaseModule) {
                        if (userBeanBaseModule.isSuccess()) {
                            view.CodeSuccess(true);
                        } else {
                            UiUtil.showToast(userBeanBaseModule.getMessage());
                            // The message is toasted here first; the view then restores its active
                            // button style on false.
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
}
