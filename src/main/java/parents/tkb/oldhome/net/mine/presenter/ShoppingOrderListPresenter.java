/*
 * Drives the shopping-order list screen by firing one MineHttp request per public method and
 * turning each BaseModule reply into a callback on the view. Every request is composed with the
 * view's bind() transformer before subscribing, so a view must be attached when a method is
 * called, since view.bind() is dereferenced at that point. A server-side failure shows the
 * server's message as a toast, then sends the same failure callback that a transport error sends.
 * The presenter keeps no state of its own beyond the inherited view, so its methods can be called
 * in any order.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderBean;
import parents.tkb.oldhome.net.mine.contract.ShoppingOrderListContract;

public class ShoppingOrderListPresenter  extends RxPresenter<ShoppingOrderListContract.IView> implements ShoppingOrderListContract.IPresenter {
    @Override
    public void getOrderList( String status) {

        // status is forwarded unchanged. On success the page items and the server's last_page go
        // to getOrderListSuccess; every failure path instead sends a null list with -1 as the last
        // page.
        MineHttp.getShoppingOrderList(status).compose(view.bind()).subscribe(new MySubscribe<BaseModule<ShoppingOrderBean>>() {
            @Override
            public void onNext(BaseModule<ShoppingOrderBean> orderListBaseModule) {

                if (orderListBaseModule.isSuccess()) {
                    ShoppingOrderBean data = orderListBaseModule.getData();
                    // A success reply with no data body is handled like a failure, not as an empty
                    // list.
                    if (data != null) {
                        int last_page = data.getLast_page();

                        // last_page is passed as the server sent it; for example, a reply whose
                        // last_page is 4 yields getOrderListSuccess(items, 4).
                        view.getOrderListSuccess(data.getData(), last_page);
                    } else {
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
                // The callback is skipped when no view is attached, and the toast text is fixed
                // rather than taken from a server reply.
                if (view != null) {
                    UiUtil.showToast("网络错误");
                    view.getOrderListSuccess(null, -1);

                }

            }
        });
    }

    /**
     * position is never sent to the server; it is captured only to be echoed back in delSuccess
     * with the outcome, so the caller can match the result to the row it came from.
     */
    public void delOrder(final int position, final String id) {
        MineHttp.delShoppingOrder(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {

                    view.delSuccess(position, true);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.delSuccess(position, false);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.delSuccess(position, false);
            }
        });
    }

    /**
     * confirmSuccess receives true only when the server reports success; a server failure or a
     * request error both give false.
     */
    public void confirmTake(String id) {
        MineHttp.takeShoppingOrder(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {

                    view.confirmSuccess(true);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.confirmSuccess( false);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.confirmSuccess(  false);
            }
        });
    }

    /**
     * On success only the config part of the WxPay reply reaches the view; both failure paths pass
     * false with a null config.
     */
    public void weixinPay(String id) {
        MineHttp.ShopOrderWXPay(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<WxPay>>() {
            @Override
            public void onNext(BaseModule<WxPay> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    WxPay.ConfigBean config = objectBaseModule.getData().getConfig();
                    view.getWXpaySuccess(true,config);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.getWXpaySuccess( false,null);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.getWXpaySuccess(  false,null);
            }
        });
    }

    /**
     * Works the same way as weixinPay, but takes the config from the ZfbPay reply and reports it
     * through getAlipaySuccess.
     */
    public void zhifubaoPay(String id) {
        MineHttp.ShopOrderZhifubaoPay(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<ZfbPay>>() {
            @Override
            public void onNext(BaseModule<ZfbPay> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    ZfbPay  data = objectBaseModule.getData();

                    view.getAlipaySuccess(true,data.getConfig());
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.getAlipaySuccess( false,null);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.getAlipaySuccess(  false,null);
            }
        });
    }
}
