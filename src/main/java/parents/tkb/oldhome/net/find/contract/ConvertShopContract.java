package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.find.bean.MyAddress;

public interface ConvertShopContract {

    interface IView extends BaseContract.BaseView{
        void AddressSuccess(MyAddress.ListBean bean);
        /**
         * Both pay callbacks carry the order id back to the view. The WeChat result brings a
         * ConfigBean, and the Alipay result the order string.
         */
        void getWXpaySuccess(boolean isSuccess, WxPay.ConfigBean bean, int order_id);
        void getAlipaySuccess(boolean isSuccess,String orderInfo, int order_id);
    }

    interface IPresenter{
        /**
         * The goods id, address id and note are passed as strings.
         */
        void weixinPay(String goods_id,String address_id,String note);
        void zhifubaoPay(String goods_id,String address_id,String note);
    }
}
