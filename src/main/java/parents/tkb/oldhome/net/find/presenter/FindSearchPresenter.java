/*
 * Loads hot search terms and hands them to the view as one flat list of strings. The response
 * holds two string lists, school and notice, which are joined with the school entries first.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.find.bean.FindHotBean;
import parents.tkb.oldhome.net.find.contract.FindSearchContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class FindSearchPresenter extends RxPresenter<FindSearchContract.IView> implements FindSearchContract.IPresenter {
    public void getHotList() {
        FindHttp.findHotSearch().
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<FindHotBean>>() {
                    @Override
                    public void onNext(BaseModule<FindHotBean> hotBeanBaseModule) {
                        // A success with missing data still yields an empty list, while a failed
                        // response or a transport error yields null. The empty list and null
                        // therefore separate "no terms" from a failed load.
                        if (hotBeanBaseModule.isSuccess()) {
                            List<String> list = new ArrayList<>();
                            FindHotBean data = hotBeanBaseModule.getData();
                            if (data != null) {
                                List<String> notice = data.getNotice();
                                List<String> school = data.getSchool();
                                // Order matters: school terms come first, then notice terms. For
                                // school [a, b] and notice [c] the view gets [a, b, c]; null or
                                // empty parts are skipped.
                                if (school != null && school.size() > 0) {
                                    for (String s : school) {
                                        list.add(s);
                                    }
                                }
                                if (notice != null && notice.size() > 0) {
                                    for (String s : notice) {
                                        list.add(s);
                                    }
                                }
                                view.HotListSuccess(list);
                            } else {
                                view.HotListSuccess(list);
                            }
                        } else {
                            view.HotListSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view callback runs only if a view is still set.
                        super.onError(e);
                        if (view != null) {
                            view.HotListSuccess(null);
                        }
                    }
                });
    }
}
