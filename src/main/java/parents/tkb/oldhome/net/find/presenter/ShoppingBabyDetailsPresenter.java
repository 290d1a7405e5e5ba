/*
 * Fetches one shopping item's details by id and passes them to the view's Success callback. When
 * the server rejects the request, its message is shown and the view gets null. When the request
 * fails, a network toast is shown and the view gets null.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.find.bean.ShopBabyDetailsBean;
import parents.tkb.oldhome.net.find.contract.ShoppingBabyDetailsContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class ShoppingBabyDetailsPresenter extends RxPresenter<ShoppingBabyDetailsContract.IView>
        implements ShoppingBabyDetailsContract.IPresenter {
    @Override
    public void getDetails(String id) {
        // The request goes through the view's bind() transformer before it is subscribed to.
        FindHttp.shoppingBabyDetails(id)
                .compose(view.<BaseModule<ShopBabyDetailsBean>>bind())
                .subscribe(new MySubscribe<BaseModule<ShopBabyDetailsBean>>() {
                    @Override
                    public void onNext(BaseModule<ShopBabyDetailsBean> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            ShopBabyDetailsBean data = objectBaseModule.getData();
                            // The payload is forwarded unchecked, so Success can get null even
                            // when the response succeeds.
                            view.Success(data);
                        } else {
                            // The server's own message is shown before the view gets null.
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.Success(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The base subscriber handles the error first, then this toast is shown
                        // and the view gets null.
                        UiUtil.showToast("网络异常");
                        view.Success(null);
                    }
                });
    }
}
