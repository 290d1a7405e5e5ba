/*
 * Backs the shop order detail screen with independent server actions through MineHttp: loading
 * details, deleting the order, confirming receipt, and requesting payment setup through either of
 * two channels. Each method subscribes bound to the view and reports through a single view
 * callback carrying a success flag or the result, with false or null on failure. Server failures
 * toast the returned message first. Request errors skip the toast and report failure right after
 * MySubscribe's own handling.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.ShoppingOrderDetailsBean;
import parents.tkb.oldhome.net.mine.contract.ShoppingOrderDetailsContract;

public class ShoppingOrderDetailsPresenter extends RxPresenter<ShoppingOrderDetailsContract.IView> implements ShoppingOrderDetailsContract.IPresenter {

    /**
     * id names the order to delete. delSuccess gets true only when the server reports success.
     */
    public void delOrder(String id) {
        // The view must be attached at call time, because view.bind() is read before subscribing.
        // The error paths in this class call the view without a null check.
        MineHttp.delShoppingOrder(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    view.delSuccess(true);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.delSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.delSuccess(false);
            }
        });
    }


    /**
     * Marks the order as received by id. confirmSuccess carries the outcome, and it is false for
     * both a server rejection and a request error.
     */
    public void confirmTake(String id) {
        MineHttp.takeShoppingOrder(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    view.confirmSuccess(true);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.confirmSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.confirmSuccess(false);
            }
        });
    }

    @Override
    public void weixinPay(String order_id) {
        MineHttp.ShopOrderWXPay(order_id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<WxPay>>() {
            @Override
            public void onNext(BaseModule<WxPay> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    WxPay.ConfigBean configBean = objectBaseModule.getData().getConfig();
                    view.getWXpaySuccess(true, configBean);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.getWXpaySuccess(false, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.getWXpaySuccess(false, null);
            }
        });
    }

    @Override
    public void zhifubaoPay(String order_id) {
        MineHttp.ShopOrderZhifubaoPay(order_id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<ZfbPay>>() {
            @Override
            public void onNext(BaseModule<ZfbPay> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    ZfbPay data = objectBaseModule.getData();
                    view.getAlipaySuccess(true, data.getConfig());
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.getAlipaySuccess(false, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.getAlipaySuccess(false, null);
            }
        });
    }

    @Override
    public void getDetails(String order_id) {
        MineHttp.ShopOrderDetails(order_id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<ShoppingOrderDetailsBean>>() {
            @Override
            public void onNext(BaseModule<ShoppingOrderDetailsBean> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    ShoppingOrderDetailsBean bean = objectBaseModule.getData();
                    view.DetailsSuccess(bean);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.DetailsSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.DetailsSuccess(null);
            }
        });
    }
}
