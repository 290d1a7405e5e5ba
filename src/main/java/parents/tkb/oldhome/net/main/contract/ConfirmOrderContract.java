/*
 * Declares the view callbacks for confirming an order. getAlipaySuccess and getWXpaySuccess carry
 * the order number together with the payment data, while tkbSuccess reports only a flag. The
 * presenter declares no methods.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.WxPay;

public interface ConfirmOrderContract {

     interface IView extends BaseContract.BaseView {
        void getAlipaySuccess(boolean isSuccess, String ydOrderNo, String data);

        void tkbSuccess(boolean isSuccess);

        void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean configBean, String ydOrderNo);
    }

     interface IPresenter {
    }

}
