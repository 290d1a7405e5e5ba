/*
 * Fetches the user's address list and always reports the outcome to the view through
 * AddressListSuccess. A success response with data passes along the list it holds. A failed
 * response, a response with no data, or a request error each pass null instead, so the view learns
 * about every outcome through that one callback.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.MyAddress;
import parents.tkb.oldhome.net.find.contract.MyAddressContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class MyAddressPresenter extends RxPresenter<MyAddressContract.IView>
        implements MyAddressContract.IPresenter {
    @Override
    public void getAddress() {
        // The request goes through the view's bind() transformer before it is subscribed to.
        FindHttp.getAddress()
                .compose(view.<BaseModule<MyAddress>>bind())
                .subscribe(new MySubscribe<BaseModule<MyAddress>>() {
                    @Override
                    public void onNext(BaseModule<MyAddress> myAddressBaseModule) {
                        // The view gets exactly one AddressListSuccess call per response. Null
                        // stands for every kind of failure, so the view cannot tell a server
                        // rejection from a missing payload.
                        if (myAddressBaseModule.isSuccess()) {
                            MyAddress data = myAddressBaseModule.getData();
                            if (data != null) {
                                List<MyAddress.ListBean> list = data.getList();
                                // The list can still be null here if the payload carries none.
                                view.AddressListSuccess(list);
                            } else {
                                view.AddressListSuccess(null);
                            }
                        } else {
                            view.AddressListSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first, and only then is the view
                        // given null.
                        super.onError(e);
                        view.AddressListSuccess(null);
                    }
                });
    }
}
