/*
 * Declares the order list request by status and the view callbacks for the list, WeChat pay,
 * Alipay, confirming receipt and deleting an order.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;

public interface ShoppingOrderListContract {
    interface IView extends BaseContract.BaseView {
        //商品订单列表
        void getOrderListSuccess(List<ShoppingOrderBean.DataBean> data, int lastPage);

        //微信支付
        void getWXpaySuccess(boolean success, WxPay.ConfigBean config);

        //支付宝支付
        void getAlipaySuccess(boolean success, String orderInfo);

        //确认收货
        void confirmSuccess(boolean success);

        //删除订单
        void delSuccess(int position, boolean success);
    }

    interface IPresenter {
        //商品订单列表
        void getOrderList(String status);
    }
}
