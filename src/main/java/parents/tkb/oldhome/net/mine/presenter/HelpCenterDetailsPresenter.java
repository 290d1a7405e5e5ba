/*
 * Loads one help guide entry by its int id and hands it to the view's getSystemhelpsDetailsSuccess
 * together with a success flag.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsDetails;
import parents.tkb.oldhome.net.mine.contract.HelpCenterDetailsContract;

/**
 * 帮助指导详情
 */
public class HelpCenterDetailsPresenter extends RxPresenter<HelpCenterDetailsContract.IView> implements HelpCenterDetailsContract.IPresenter {
    @Override
    public void getSystemhelpsDetails(int id) {
        MineHttp.getSystemhelpsDetails(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<SystemHelpsDetails>>() {
            @Override
            public void onNext(BaseModule<SystemHelpsDetails> systemHelpsDetailsBaseModule) {
                // On success the returned data is forwarded as is, so true may arrive with null;
                // on a server rejection the message is dropped and the view gets false and null.
                if (systemHelpsDetailsBaseModule.isSuccess()){
                    view.getSystemhelpsDetailsSuccess(true,systemHelpsDetailsBaseModule.getData());
                }else {
                    view.getSystemhelpsDetailsSuccess(false,null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error gives the same false and null pair as a rejection.
                if (view != null) {
                    view.getSystemhelpsDetailsSuccess(false, null);
                }
            }
        });
    }
}
