package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;

/**
 * Orders are filtered by status. delSuccess includes the position of the deleted order, along with
 * its flag.
 */
public interface ShoppingOrderListContract {
    interface IView extends BaseContract.BaseView {
        //商品订单列表
        void getOrderListSuccess(List<ShoppingOrderBean.DataBean> data, int page);

        //微信支付
        void getWXpaySuccess(boolean from, WxPay.ConfigBean msg);

        //支付宝支付
        void getAlipaySuccess(boolean from, String msg);

        //确认收货
        void confirmSuccess(boolean flag);

        //删除订单
        void delSuccess(int position, boolean flage);
    }

    interface IPresenter {
        //商品订单列表
        void getOrderList(String status);
    }
}
