/*
 * Loads the shopping categories and the price_abc list and passes both to the view. A locally
 * built entry with category id 0 is placed ahead of the server's categories, and the price_abc
 * entries are copied into a new list. Any failure, including missing data, reports null for both
 * lists.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.contract.FindShoppingBabyContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class FindShoppingBabyPresenter extends RxPresenter<FindShoppingBabyContract.IView> implements FindShoppingBabyContract.IPresenter {

    @Override
    public void getBabyType() {
        FindHttp.getShopingBabyType().
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<ShoppingBabyType>>() {
                    @Override
                    public void onNext(BaseModule<ShoppingBabyType> listBaseModule) {
                        if (listBaseModule.isSuccess()) {
                            // Both lists are created up front, so once data is present the view
                            // always receives non-null lists, even when the server omits either
                            // part.
                            List<ShoppingBabyType.ListBean> list = new ArrayList<>();
                            List<ShoppingBabyType.PriceAbcBean> priceAbcBeans = new ArrayList<>();
                            ShoppingBabyType data = listBaseModule.getData();
                            if (data != null) {
                                List<ShoppingBabyType.ListBean> serverTypes = data.getList();
                                ShoppingBabyType.ListBean babyType = new ShoppingBabyType.ListBean();
                                babyType.setCat_id(0);
                                babyType.setName("推荐");
                                list.add(babyType);
                                // A null category list leaves just the local entry. For example,
                                // two server categories give three entries, with the id-0 entry
                                // first.
                                if (serverTypes != null) {
                                    list.addAll(serverTypes);
                                }
                                List<ShoppingBabyType.PriceAbcBean> price_abc = data.getPrice_abc();
                                // price_abc is copied as is, with no leading entry, so its order
                                // matches the server's.
                                if (price_abc != null) {
                                    priceAbcBeans.addAll(price_abc);
                                }
                                view.babyTypeSuccess(list, priceAbcBeans);
                            } else {
                                view.babyTypeSuccess(null, null);
                            }
                        } else {
                            view.babyTypeSuccess(null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.babyTypeSuccess(null, null);
                        }
                    }
                });
    }

}
