/*
 * Loads one page of shopping items, filtered by a price id and a category id, and hands the view
 * the items with the last page number. The class is typed to ShoppingBabyContract's view but
 * implements BabyContract's presenter. A missing payload, a missing list, a rejected response or a
 * request error each give the view (null, -1). So a non-null list always comes with the server's
 * real last_page.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.LogUtils;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBean;
import parents.tkb.oldhome.net.find.contract.BabyContract;
import parents.tkb.oldhome.net.find.contract.ShoppingBabyContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class ShoppingBabyPresenter extends RxPresenter<ShoppingBabyContract.IView>
        implements BabyContract.IPresenter {

    @Override
    public void getBabyList(int pageNum, String price_id,String cat_id) {
        // The parameters are logged, which makes it possible to check which page and filters were
        // requested.
        LogUtils.i("pageNum: "+pageNum+" cat_id="+cat_id+" price_id="+price_id);
        // The argument order is pageNum, price_id, cat_id, which is not the order the method
        // receives them in.
        FindHttp.getShoppingBabyTypeList(pageNum, price_id,cat_id)
                .compose(view.<BaseModule<ShoppingBean>>bind())
                .subscribe(new MySubscribe<BaseModule<ShoppingBean>>() {
                    @Override
                    public void onNext(BaseModule<ShoppingBean> babyListBaseModule) {
                        if (babyListBaseModule.isSuccess()) {
                            ShoppingBean data = babyListBaseModule.getData();
                            if (data!=null) {
                                int last_page = data.getLast_page();
                                List<ShoppingBean.DataBean> list = data.getData();
                                // A null list is treated the same as a failure, so the view never
                                // gets a null list together with a real page count.
                                if (list!=null) {
                                    view.babySuccess(list,last_page);
                                } else {
                                    view.babySuccess(null,-1);
                                }
                            } else {
                                view.babySuccess(null,-1);
                            }
                        } else {
                            view.babySuccess(null,-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view is checked before it is used on the error path.
                        if (view!=null) {
                            view.babySuccess(null,-1);
                        }
                    }
                });
    }
}
