/*
 * Drives the password change screen in two steps on the same view: getCode asks the server to send
 * a verification code, and changePsw then submits that code with the new password and its repeat.
 * Each call reports a single true or false to the view, through CodeSuccess for the code request
 * and changeSuccess for the change.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.LoginHttp;
import parents.tkb.oldhome.net.mine.contract.ChangePasswordContract;

/**
 * 修改密码
 */
public class ChangePasswordPresenter extends RxPresenter<ChangePasswordContract.IView> implements ChangePasswordContract.IPresenter {
    public void changePsw(String vcode, String newpwd,String renewpwd) {
        // The three strings go to LoginHttp.editpwd in the order code, new password, repeated
        // password; the two passwords are not compared here.
        LoginHttp.editpwd(vcode, newpwd,renewpwd).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                super.onNext(objectBaseModule);
                if (objectBaseModule.isSuccess()) {
                    view.changeSuccess(true);
                } else {
                    // On a rejected change the view hears false first, then the server message
                    // appears as a toast.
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
