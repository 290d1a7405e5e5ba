/*
 * Loads the list of help guide entries and routes the outcome to one of two view callbacks:
 * getSystemhelpsListSuccess with the list, or getSystemhelpsListFail with a message.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsList;
import parents.tkb.oldhome.net.mine.contract.HelpCenterContract;

public class HelpCenterPresenter extends RxPresenter<HelpCenterContract.IView> implements HelpCenterContract.IPresenter {
    @Override
    public void getSystemhelpsList() {
        MineHttp.getSystemhelpsList().compose(view.bind()).subscribe(new MySubscribe<BaseModule<SystemHelpsList>>() {
            @Override
            public void onNext(BaseModule<SystemHelpsList> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    view.getSystemhelpsListSuccess(objectBaseModule.getData().getList());
                }else {
                    // A server rejection forwards the server's own message to the view for
                    // display.
                    view.getSystemhelpsListFail(objectBaseModule.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    // A transport error passes a fixed text instead, because there is no server
                    // message to show.
                    view.getSystemhelpsListFail("网络错误");
                }
            }
        });
    }
}
