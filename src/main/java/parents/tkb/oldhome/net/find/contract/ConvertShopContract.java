package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.find.bean.MyAddress;

public interface ConvertShopContract {

    interface IView extends BaseContract.BaseView{
        void AddressSuccess(MyAddress.ListBean bean);
        /**
         * Both pay callbacks carry pay_type back to the view. The WeChat result brings a
         * ConfigBean, and the Alipay result a message string.
         */
        void getWXpaySuccess(boolean b, WxPay.ConfigBean bean, int pay_type);
        void getAlipaySuccess(boolean success,String msg, int pay_type);
    }

    interface IPresenter{
        /**
         * The order id and amounts are passed as strings, not numbers.
         */
        void weixinPay(String or_id,String order_amount,String pd_pay);
        void zhifubaoPay(String or_id,String order_amount,String pd_pay);
    }
}
