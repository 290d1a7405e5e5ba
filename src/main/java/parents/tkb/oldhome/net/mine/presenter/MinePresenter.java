/*
 * Serves the mine screen with two calls: getUserinfo loads a UserInfo and sign calls
 * MineHttp.sign(). getUserinfo reports through getUserinfoSuccess as a flag with the UserInfo or
 * null. sign reports through signSuccess as a flag with the int from the response's getTkb().
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.bean.Sign;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.contract.MineContract;

/**
 *  我的
 */
public class MinePresenter extends RxPresenter<MineContract.IView> implements MineContract.IPresenter {

    @Override
    public void getUserinfo() {
        MineHttp.getUserInfo().compose(view.bind()).subscribe(new MySubscribe<BaseModule<UserInfo>>() {
            @Override
            public void onNext(BaseModule<UserInfo> objectBaseModule) {
               if (objectBaseModule.isSuccess()){
                   UserInfo userInfo = objectBaseModule.getData();
                   // Success alone is not enough: a successful response without a body is reported
                   // as false, so true always comes with a non-null UserInfo.
                   if (userInfo!=null){
                       view.getUserinfoSuccess(true,userInfo);
                   }else{
                       view.getUserinfoSuccess(false,null);
                   }
               }else{
                   view.getUserinfoSuccess(false,null);
               }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.getUserinfoSuccess(false,null);
                }
            }
        });
    }

    public void sign() {
        MineHttp.sign().compose(view.bind()).subscribe(new MySubscribe<BaseModule<Sign>>() {
            @Override
            public void onNext(BaseModule<Sign> objectBaseModule) {
                if(objectBaseModule.isSuccess()){
                    // The value from getTkb() is passed on success and 0 on failure, so the view
                    // should read the number only when the flag is true.
                    view.signSuccess(true,objectBaseModule.getData().getTkb());
                }else{
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.signSuccess(false,0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(view!=null){
                    view.signSuccess(false,0);
                }
            }
        });
    }
}
