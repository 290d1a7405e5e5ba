/*
 * Starts payment for an exchange order through the WxPay or ZfbPay flow and loads the user's
 * default delivery address for the order form. Both payment methods send the goods id, address id
 * and note. On success they hand the returned config object and the new order id to the view; on
 * failure they pass false, null and -1. getAddress scans the saved address list and reports the
 * default entry or null. All three methods subscribe after compose(view.bind()), so a view must be
 * attached when they are called.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import java.util.List;

import parents.tkb.oldhome.net.bean.WxPay;
import parents.tkb.oldhome.net.bean.ZfbPay;
import parents.tkb.oldhome.net.find.bean.MyAddress;
import parents.tkb.oldhome.net.find.contract.ConvertShopContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class ConvertShopPresenter extends RxPresenter<ConvertShopContract.IView> implements ConvertShopContract.IPresenter {
    @Override
    public void weixinPay(String good_id, String address_id, String note) {
        FindHttp.ConvertShopOrderWXPay(good_id, address_id, note).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<WxPay>>() {
                    @Override
                    public void onNext(BaseModule<WxPay> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            // On success the payment config and the order id both come from the
                            // response data. Every failure path sends a null config and -1 as the
                            // id instead.
                            WxPay.ConfigBean config = objectBaseModule.getData().getConfig();
                            int id = objectBaseModule.getData().getOrder_id();
                            view.getWXpaySuccess(true, config, id);
                        } else {
                            // A server failure toasts its message first, while a transport error
                            // goes straight to the false callback without one.
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.getWXpaySuccess(false, null, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.getWXpaySuccess(false, null, -1);
                    }
                });
    }

    @Override
    public void zhifubaoPay(String good_id, String address_id, String note) {
        FindHttp.ConvertShopZhifubaoPay(good_id, address_id, note).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<ZfbPay>>() {
                    @Override
                    public void onNext(BaseModule<ZfbPay> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            ZfbPay data = objectBaseModule.getData();
                            // Mirrors weixinPay: the config and order id come from the ZfbPay
                            // data, and failures report false, null and -1 through
                            // getAlipaySuccess.
                            view.getAlipaySuccess(true, data.getConfig(), objectBaseModule.getData().getOrder_id());
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.getAlipaySuccess(false, null, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.getAlipaySuccess(false, null, -1);
                    }
                });
    }

    public void getAddress() {
        FindHttp.getAddress().
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<MyAddress>>() {
                    @Override
                    public void onNext(BaseModule<MyAddress> myAddressBaseModule) {
                        if (myAddressBaseModule.isSuccess()) {
                            MyAddress data = myAddressBaseModule.getData();
                            if (data != null) {
                                List<MyAddress.ListBean> list = data.getList();
                                MyAddress.ListBean bean = null;
                                // An empty or null list reports null, just as a failed request
                                // does, so the view receives the same value for "no addresses" and
                                // for an error.
                                if (list != null && list.size() > 0) {
                                    // The loop does not stop at a match, so if several entries
                                    // have is_default equal to 1 the last one wins. For entries
                                    // flagged 1, 0, 1 the third is reported; with no entry flagged
                                    // the result stays null.
                                    for (MyAddress.ListBean listBean : list) {
                                        if (listBean.getIs_default() == 1) {
                                            bean = listBean;
                                        }
                                    }
                                    view.AddressSuccess(bean);
                                } else {
                                    view.AddressSuccess(null);
                                }
                            } else {
                                view.AddressSuccess(null);
                            }
                        } else {
                            view.AddressSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.AddressSuccess(null);
                    }
                });
    }
}
