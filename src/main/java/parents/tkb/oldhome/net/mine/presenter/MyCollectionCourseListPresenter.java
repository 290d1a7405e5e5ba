/*
 * Loads one page of the user's collected courses through MineHttp.collectCourseList and hands it
 * to the view as an entry list plus the last page number. Every outcome ends in exactly one
 * view.getDataSuccess call: the page data on success, or null with -1 when the server reports
 * failure, returns no payload or the request errors.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.mine.contract.MyCollectionCourseListContract;

public class MyCollectionCourseListPresenter extends RxPresenter<MyCollectionCourseListContract.IView> implements MyCollectionCourseListContract.IPresenter {


    /**
     * pageNum is passed straight to the request. The view must be attached when this is called,
     * because view.bind() is read before subscribing.
     */
    public void getCourseData(int pageNum) {
        MineHttp.collectCourseList(pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<CourseBean>>() {
            @Override
            public void onNext(BaseModule<CourseBean> listBaseModule) {
                if (listBaseModule.isSuccess()) {
                    if (listBaseModule.getData() != null) {
                        int lastPage = listBaseModule.getData().getLast_page();
                        view.getDataSuccess(listBaseModule.getData().getData(),lastPage);
                    } else {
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
