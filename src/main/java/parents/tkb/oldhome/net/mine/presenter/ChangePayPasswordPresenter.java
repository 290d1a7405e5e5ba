/*
 * Drives the payment password change with the same view contract as the login password screen:
 * getCode requests a verification code through the same LoginHttp.getChangePswCode call, and
 * changePsw sends that code with the new payment password. Results reach the view as true or
 * false, via CodeSuccess for the code and changeSuccess for the change.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.mine.contract.ChangePasswordContract;

/**
 * 修改支付密码
 */
public class ChangePayPasswordPresenter extends RxPresenter<ChangePasswordContract.IView> implements ChangePasswordContract.IPresenter {
    public void changePsw(String vcode, String newpwd) {
        // Unlike the login password change, only one new password is sent, so no repeated entry
        // travels with this request.
        LoginHttp.editPaypwd(vcode, newpwd).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                super.onNext(objectBaseModule);
                if (objectBaseModule.isSuccess()) {
                    view.changeSuccess(true);
                } else {
                    view.changeSuccess(false);
                    UiUtil.showToast(objectBaseModule.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.changeSuccess(false);
                }
            }
        });
    }

    public void getCode() {
        LoginHttp.getChangePswCode().compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                // A failed code request gives the view false with no toast, while a rejected
                // change also shows the server message.
                if (objectBaseModule.isSuccess()) {
                    view.CodeSuccess(true);
                } else {
                    view.CodeSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.CodeSuccess(false);
                }
            }
        });
    }
}
