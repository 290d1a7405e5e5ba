/*
 * Starts three course-payment requests for one course and reports each outcome to the attached
 * view as a boolean flag plus any payment data. alipay and WXpay forward the server-built config
 * together with the money string they were given, while Tkbpay only reports success or failure. In
 * every method a refused reply shows the server message as a toast and a network error shows a
 * fixed toast. Both failure paths call the same view callback with false and empty values, so the
 * view handles every result in one place.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.main.contract.ConfirmOrderContract;

public class ConfirmOrderPresenter extends RxPresenter<ConfirmOrderContract.IView> implements ConfirmOrderContract.IPresenter {

    /**
     * money is final so the anonymous subscriber can hand it back to the view on success;
     * course_id is only sent to the server.
     */
    public void alipay(final String money, String course_id) {
        PayHttp.courseAlipay(money, course_id)
                .compose(view.<BaseModule<ZfbPay>>bind())
                .subscribe(new MySubscribe<BaseModule<ZfbPay>>() {
                    @Override
                    public void onNext(BaseModule<ZfbPay> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            ZfbPay data = objectBaseModule.getData();
                            // Passes the config string taken from ZfbPay, with the caller's money
                            // echoed back unchanged.
                            view.getAlipaySuccess(true, data.getConfig(), money);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            // Empty strings, not null, stand in for config and money on failure.
                            view.getAlipaySuccess(false, "", "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base MySubscribe error handling runs first; the view is then told only
                        // if one is still attached.
                        super.onError(e);
                        if (view != null) {
                            UiUtil.showToast("网络错误");
                            view.getAlipaySuccess(false, "", "");
                        }
                    }
                });
    }

    /**
     * Same flow as alipay, but the success payload is a WxPay.ConfigBean object, so failure sends
     * null instead of an empty string for it.
     */
    public void WXpay(final String money, String course_id) {
        PayHttp.courseWXPay(money, course_id)
                .compose(view.<BaseModule<WxPay>>bind())
                .subscribe(new MySubscribe<BaseModule<WxPay>>() {
                    @Override
                    public void onNext(BaseModule<WxPay> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            WxPay data = objectBaseModule.getData();
                            WxPay.ConfigBean config = data.getConfig();
                            view.getWXpaySuccess(true, config, money);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.getWXpaySuccess(false, null, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            UiUtil.showToast("网络错误");
                            view.getWXpaySuccess(false, null, "");
                        }
                    }
                });
    }

    /**
     * psw is sent to the server along with money and course_id; the result is only a boolean, with
     * no payment data and no money echo.
     */
    public void Tkbpay(String money, String course_id, String psw) {
        PayHttp.courseTkbPay(money, course_id,psw).compose(view.<BaseModule<Object>>bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
               if(objectBaseModule.isSuccess()){
                   view.tkbSuccess(true);
               }else{
                   UiUtil.showToast(objectBaseModule.getMessage());
                   view.tkbSuccess(false);
               }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    UiUtil.showToast("网络错误");
                    view.tkbSuccess(false);
                }
            }
        });
    }
}
