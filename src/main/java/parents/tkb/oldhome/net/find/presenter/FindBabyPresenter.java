/*
 * Loads the item categories for the attached view and puts one locally built entry in front of the
 * server's list. A failed response, missing data and a transport error all report null instead of
 * a list.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.contract.FindBabyContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class FindBabyPresenter extends RxPresenter<FindBabyContract.IView> implements FindBabyContract.IPresenter {
    @Override
    public void getBabyType() {
        FindHttp.getBabyType().
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<ShoppingBabyType>>() {
                    @Override
                    public void onNext(BaseModule<ShoppingBabyType> listBaseModule) {
                        if (listBaseModule.isSuccess()) {
                            // A new list is built so the local entry can sit at index 0 without
                            // changing the list returned by the server.
                            List<ShoppingBabyType.ListBean> list = new ArrayList<>();
                            ShoppingBabyType data = listBaseModule.getData();
                            if (data != null) {
                                List<ShoppingBabyType.ListBean> serverTypes = data.getList();
                                // The local entry uses category id 0 and a fixed name. It is added
                                // whenever data is present, so a response with no categories still
                                // yields a one-element list, and three server categories give four
                                // entries.
                                ShoppingBabyType.ListBean babyType = new ShoppingBabyType.ListBean();
                                babyType.setCat_id(0);
                                babyType.setName("推荐");
                                list.add(babyType);
                                if (serverTypes != null && serverTypes.size() > 0) {
                                    list.addAll(serverTypes);
                                }
                                view.babyTypeSuccess(list);
                            } else {
                                view.babyTypeSuccess(null);
                            }
                        } else {
                            view.babyTypeSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.babyTypeSuccess(null);
                        }
                    }
                });
    }
}
