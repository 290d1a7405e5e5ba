/*
 * Declares detail, WeChat-pay and Alipay requests for one order, each keyed by an order id string.
 * The view receives the details, a WxPay.ConfigBean or an Alipay order string, and flags for
 * confirm and delete.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderDetailsBean;

public interface ShoppingOrderDetailsContract {
    interface IView extends BaseContract.BaseView {
        //订单详情
        void DetailsSuccess(ShoppingOrderDetailsBean data);

        //确认收货
        void confirmSuccess(boolean success);

        //微信支付
        void getWXpaySuccess(boolean success, WxPay.ConfigBean config);

        //支付宝支付
        void getAlipaySuccess(boolean success, String orderInfo);

        //删除订单
        void delSuccess(boolean success);
    }

    /**
     * There are view callbacks for confirm and delete, but no presenter requests for them here.
     */
    interface IPresenter {
        //订单详情
        void getDetails(String orderId);

        //微信支付
        void weixinPay(String orderId);

        //支付宝支付
        void zhifubaoPay(String orderId);
    }
}
