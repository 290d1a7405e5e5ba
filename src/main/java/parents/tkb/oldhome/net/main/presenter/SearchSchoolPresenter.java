/*
 * Backs the school search screen with two independent requests: a keyword search and a list of hot
 * search terms. searchSchool reuses the general school list endpoint with class id 0 and page 1
 * and passes the view only the schools, not the page count. getHotList copies the server's terms
 * into a new list. Each request reports to the view through one callback, where null means the
 * request failed.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.bean.HotBean;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.main.contract.SearchSchoolContract;

public class SearchSchoolPresenter extends RxPresenter<SearchSchoolContract.IView> implements SearchSchoolContract.IPresenter {
    public void searchSchool(String key){
        // Class id 0 and page 1 are fixed, so a keyword search returns at most the first page of
        // matches.
        MainHttp.schoolList(key,0,1).compose(view.bind()).subscribe(new MySubscribe<BaseModule<SchoolListBean>>() {
            @Override
            public void onNext(BaseModule<SchoolListBean> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    SchoolListBean data = objectBaseModule.getData();
                    if (data != null){
                        int last_page = data.getLast_page();
                        List<SchoolListBean.DataBean> schools = data.getData();
                        view.SchoolListSuccess(schools);
                    }else {
                        view.SchoolListSuccess(null);
                    }
                }else {
                    view.SchoolListSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.SchoolListSuccess(null);
                }
            }
        });
    }
    public void getHotList(){
        MainHttp.hotSearch().compose(view.bind()).subscribe(new MySubscribe<BaseModule<HotBean>>() {
            @Override
            public void onNext(BaseModule<HotBean> hotBeanBaseModule) {
                if (hotBeanBaseModule.isSuccess()){
                    List<String> list = new ArrayList<>();
                    HotBean data = hotBeanBaseModule.getData();
                    // A successful response yields a non-null list even when the server sends no
                    // terms: null data or an empty school list both give an empty list. Only a
                    // failed response or an error gives null, so the view can tell "no hot terms"
                    // apart from "request failed".
                    if (data != null){
                        List<String> school = data.getSchool();
                        if (school != null && school.size() > 0){
                            for (String s : school) {
                                list.add(s);
                            }
                        }
                        view.HotListSuccess(list);
                    }else {
                        view.HotListSuccess(list);
                    }
                }else {
                    view.HotListSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.HotListSuccess(null);
                }
            }
        });
    }
}
