/*
 * Fetches one page of courses filtered by class_id and search text and hands the view that page's
 * course list together with last_page. Every failure path sends null with -1.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.contract.CourseListContract;

public class CourseListPresenter extends RxPresenter<CourseListContract.IView> implements CourseListContract.IPresenter {


    public void getCourseData(int class_id, String search, int page) {
        MainHttp.getMyCourse(class_id, search, page)
                .compose(view.<BaseModule<CourseBean>>bind())
                .subscribe(new MySubscribe<BaseModule<CourseBean>>() {
                    @Override
                    public void onNext(BaseModule<CourseBean> courseBeanBaseModule) {
                        if (courseBeanBaseModule.isSuccess()) {
                            CourseBean data = courseBeanBaseModule.getData();
                            if(data!=null){
                                int last_page = data.getLast_page();
                                // last_page comes from the same CourseBean as the list, e.g. a
                                // reply whose last_page is 3 reaches the view as
                                // getDataSuccess(list, 3).
                                view.getDataSuccess(data.getData(),last_page);
                            }else{
                                // -1 is the failure marker used on all three error paths: no data,
                                // server refusal and network error.
                                view.getDataSuccess(null,-1);
                            }
                        } else {
                          view.getDataSuccess(null,-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.getDataSuccess(null,-1);
                        }
                    }
                });
    }
}
