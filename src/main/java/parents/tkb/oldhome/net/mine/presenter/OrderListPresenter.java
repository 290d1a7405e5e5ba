/*
 * Loads orders filtered by a status string through MineHttp.getOrderList and reports them with
 * view.getOrderListSuccess as the order entries plus the last page number. Failures are also shown
 * to the user: a server failure toasts the server's message, a request error toasts a fixed text,
 * and both then report null with -1.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.OrderList;
import parents.tkb.oldhome.net.mine.contract.OrderListContract;

public class OrderListPresenter extends RxPresenter<OrderListContract.IView> implements OrderListContract.IPresenter {

    @Override
    public void getOrderList(String status) {
        MineHttp.getOrderList(status).compose(view.bind()).subscribe(new MySubscribe<BaseModule<OrderList>>() {
            @Override
            public void onNext(BaseModule<OrderList> orderListBaseModule) {
                if (orderListBaseModule.isSuccess()) {
                    if (orderListBaseModule.getData() != null) {
                        OrderList orderList = orderListBaseModule.getData();
                        // Entries and the last page both come from the one OrderList payload, so
                        // the list and its paging always belong to the same response.
                        view.getOrderListSuccess(orderList.getData(), orderList.getLast_page());
                    } else {
                        // A successful reply with no payload reports null and -1 without any
                        // toast.
                        view.getOrderListSuccess(null, -1);
                    }
                } else {
                    UiUtil.showToast(orderListBaseModule.getMessage());
                    view.getOrderListSuccess(null, -1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    UiUtil.showToast("网络错误");
                    view.getOrderListSuccess(null, -1);
                }
            }
        });
    }
}
