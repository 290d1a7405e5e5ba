package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.PayMoneyList;
import parents.tkb.oldhome.net.bean.WxPay;

/**
 * Payment methods and amounts come from getPaymoneylist. Alipay and WeChat payments each take an
 * amount, and both callbacks return that amount.
 */
public interface RechargeContract {
    interface IView extends BaseContract.BaseView {
        //支付方式，充值列表
        void getPaymoneylistSuccess(boolean success, PayMoneyList data);

        //支付宝支付
        void getAlipaySuccess(boolean success, String orderInfo,String money);

        //微信支付
        void getWXpaySuccess(boolean success,WxPay.ConfigBean config,String money);
    }

    interface IPresenter {
        //支付方式，充值列表
        void getPaymoneylist();

        //支付宝支付
        void alipay(String money);

        //微信支付
        void WXpay(String money);
    }
}
