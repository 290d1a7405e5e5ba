/*
 * Adds, edits and deletes saved delivery addresses and reports each result to the attached view as
 * a boolean. Each method sends its fields through FindHttp, ties the request to the view with
 * compose(view.bind()) and subscribes with MySubscribe, so a view must be attached at call time. A
 * response that is not a success toasts the server's message and then reports false. A transport
 * error reports false after the base handler runs, with no toast.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.find.contract.EditAndAddAddressContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class EditAndAddAddressPresenter extends RxPresenter<EditAndAddAddressContract.IView> implements EditAndAddAddressContract.IPresenter {
    @Override
    public void AddAddress(String consignee, String address_a, String address_b, String mobile, String is_default) {
        FindHttp.addAddress(consignee, address_a, address_b, mobile, is_default).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.AddSuccess(true);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.AddSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.AddSuccess(false);
                    }
                });
    }

    @Override
    public void EditAddress(String address_id, String consignee, String address_a, String address_b, String mobile, String is_default) {
        FindHttp.editAddress(address_id, consignee, address_a, address_b, mobile, is_default).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.EditSuccess(true);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.EditSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.EditSuccess(false);
                    }
                });
    }

    @Override
    public void DelAddress(String address_id) {
        FindHttp.delAddress(address_id).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.DelSuccess(true);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.DelSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.DelSuccess(false);
                    }
                });
    }

}
