/*
 * Sends edited user information to the server through MineHttp.saveUserInfo. A successful reply
 * calls view.saveUserInfoSuccess, while a server failure only toasts the returned message and
 * gives the view no callback.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.contract.PersonalInformationContract;

public class PersonalInformationPresenter extends RxPresenter<PersonalInformationContract.IView> implements PersonalInformationContract.IPresenter{


    @Override
    public void saveUserInfo(UserInfo user) {
        // The view must already be attached, since view.bind() is taken before the request is
        // subscribed.
        MineHttp.saveUserInfo(user).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    view.saveUserInfoSuccess();
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                }
            }
        });
    }
}
