package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.OrderList;

/**
 * getOrderList takes only a status string, yet its result comes back with the last page number.
 */
public interface OrderListContract {
    interface IView extends BaseContract.BaseView {
        //获取订单列表
        void getOrderListSuccess(List<OrderList.DataBean> data, int lastPage);
    }

    interface IPresenter {
        //获取订单列表
        void getOrderList(String status);
    }
}
