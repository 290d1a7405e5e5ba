/*
 * Fetches one page of items for a category id and optional search text, then hands the page's rows
 * and its last page number to the view. Every failure path reports a null list with -1 as the page
 * number. This covers a server failure, missing data, a null row list and a transport error.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.LogUtils;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.find.contract.BabyContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class BabyPresenter extends RxPresenter<BabyContract.IView> implements BabyContract.IPresenter {
    @Override
    public void getBabyList(int pageNum, String id, String search) {
        LogUtils.i("pageNum: " + pageNum + " search" + search);
        FindHttp.getBabyTypeList(pageNum, id, search).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<BabyList>>() {
                    @Override
                    public void onNext(BaseModule<BabyList> babyListBaseModule) {
                        if (babyListBaseModule.isSuccess()) {
                            BabyList data = babyListBaseModule.getData();
                            if (data != null) {
                                // On success the view receives the rows together with the server's
                                // last_page, for example 20 rows and 5. Any other outcome pairs
                                // null with -1.
                                int last_page = data.getLast_page();
                                List<BabyList.DataBean> list = data.getData();
                                if (list != null) {
                                    view.babySuccess(list, last_page);
                                } else {
                                    view.babySuccess(null, -1);
                                }
                            } else {
                                view.babySuccess(null, -1);
                            }
                        } else {
                            view.babySuccess(null, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler always runs; the view callback runs only if a view is
                        // still set.
                        super.onError(e);
                        if (view != null) {
                            view.babySuccess(null, -1);
                        }
                    }
                });
    }
}
