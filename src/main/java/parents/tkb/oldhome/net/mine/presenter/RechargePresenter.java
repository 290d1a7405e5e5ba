/*
 * Drives the recharge screen: it fetches the list of selectable amounts with PayHttp.getPayList,
 * then starts payment for a chosen amount through either PayHttp.alipay or PayHttp.WXPay. Each
 * call reports back through its own view callback with a success flag. On failure, each first
 * toasts the server message, or a fixed network text on a request error, and then reports. The two
 * payment methods echo the requested money string back to the view together with the configuration
 * returned by the server.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.bean.PayMoneyList;
import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.mine.contract.RechargeContract;

public class RechargePresenter extends RxPresenter<RechargeContract.IView> implements RechargeContract.IPresenter {

    @Override
    public void getPaymoneylist() {
        // On success the whole PayMoneyList payload is passed on. A server failure or a request
        // error gives the view false and null after the toast.
        PayHttp.getPayList().compose(view.bind()).subscribe(new MySubscribe<BaseModule<PayMoneyList>>() {
            @Override
            public void onNext(BaseModule<PayMoneyList> payMoneyListBaseModule) {
                if (payMoneyListBaseModule.isSuccess()) {
                    view.getPaymoneylistSuccess(true, payMoneyListBaseModule.getData());
                } else {
                    UiUtil.showToast(payMoneyListBaseModule.getMessage());
                    view.getPaymoneylistSuccess(false, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UiUtil.showToast("网络异常");
                view.getPaymoneylistSuccess(false, null);
            }
        });
    }

    @Override
    public void alipay(final String money) {
        PayHttp.alipay(money).compose(view.bind()).subscribe(new MySubscribe<BaseModule<ZfbPay>>() {
            @Override
            public void onNext(BaseModule<ZfbPay> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    ZfbPay data = objectBaseModule.getData();
                    view.getAlipaySuccess(true, data.getConfig(), money);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.getAlipaySuccess(false, "", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UiUtil.showToast("网络异常");
                view.getAlipaySuccess(false, "", "");
            }
        });
    }

    @Override
    public void WXpay(final String money) {
        PayHttp.WXPay(money).compose(view.bind()).subscribe(new MySubscribe<BaseModule<WxPay>>() {
            @Override
            public void onNext(BaseModule<WxPay> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    WxPay.ConfigBean configBean = objectBaseModule.getData().getConfig();
                    view.getWXpaySuccess(true, configBean, money);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.getWXpaySuccess(false, null, "");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UiUtil.showToast("网络异常");
                view.getWXpaySuccess(false, null, "");
            }
        });
    }
}
