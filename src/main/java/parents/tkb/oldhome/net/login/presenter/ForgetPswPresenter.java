/*
 * Drives the password-reset requests for a ForgetPswContract view. Each method starts a LoginHttp
 * call, binds it to the view, and turns the BaseModule reply into one view callback. A reply with
 * isSuccess true gives a true callback, and any other reply gives false. An error also gives
 * false, but only while the view is non-null.
 */
package parents.tkb.oldhome.net.login.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.login.contract.ForgetPswContract;

public class ForgetPswPresenter extends RxPresenter<ForgetPswContract.IView> implements ForgetPswContract.IPresenter {
    /**
     * The parameters arrive as phone, code, password but are passed to forgetPsw as phone,
     * password, code, so callers must follow this method's order.
     */
    public void changePsw(String phone, String code, String password) {
        LoginHttp.forgetPsw(phone, password, code)
                //绑定生命周期
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        super.onNext(objectBaseModule);
                        // On failure the server's message is passed on for the view to show.
                        if (objectBaseModule.isSuccess())
                            view.changeSuccess(true, "");
                        else
                            view.changeSuccess(false, objectBaseModule.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request reports a fixed network-error text rather than the
                        // exception details.
                        if (view != null)
                            view.changeSuccess(false, "网络错误");
                    }

                });
    }

    public void getCode(String phone) {
        LoginHttp.getCode(phone)
                //绑定生命周期
                .compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> userBeanBaseModule) {
                        if (userBeanBaseModule.isSuccess()) {
                            view.CodeSuccess(true);
                        } else {
                            // The server message is shown as a toast here, so the view only learns
                            // the boolean outcome.
                            UiUtil.showToast(userBeanBaseModule.getMessage());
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
