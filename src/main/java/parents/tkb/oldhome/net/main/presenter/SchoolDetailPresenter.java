/*
 * Loads one school's details, toggles its collection state and pages through its courses, each by
 * subscribing to a MainHttp request piped through the view's bind transformer. Each request
 * reports back through one view callback only, with no separate failure callback. A failed
 * response, missing data and an error all produce the same fallback value (null, false or -1), so
 * the view recognises failure by that value. The methods share no state besides the view and can
 * be called in any order.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.SchoolDetails;
import parents.tkb.oldhome.net.main.contract.SchoolDetailContract;

public class SchoolDetailPresenter extends RxPresenter<SchoolDetailContract.IView> implements SchoolDetailContract.IPresenter {
    @Override
    public void getSchoolDetail(String school_id) {
        MainHttp.schoolDetails(school_id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<SchoolDetails>>() {
            @Override
            public void onNext(BaseModule<SchoolDetails> objectBaseModule) {
                // A response that is not successful is reported as a null detail, the same value
                // an error produces, so the view must treat null as a failed load.
                if (objectBaseModule.isSuccess()){
                    SchoolDetails data = objectBaseModule.getData();
                    view.detailSuccess(data);
                }else {
                    view.detailSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(view != null) {
                    view.detailSuccess(null);
                }
            }
        });
    }

    public void collectionSchool(String school_id,int type){
        MainHttp.collectSchool(school_id,type).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    // The requested type is passed back in both branches so the view knows which
                    // action succeeded or failed without keeping track of it.
                    view.collectionSuccess(true,type);
                }else {
                    view.collectionSuccess(false,type);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(view != null) {
                    view.collectionSuccess(false,type);
                }
            }
        });
    }
    public void getSchoolCourseList(String school_id,int pageNum){
        MainHttp.getSchoolCourse(school_id,pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<CourseBean>>() {
            @Override
            public void onNext(BaseModule<CourseBean> courseBeanBaseModule) {
                if (courseBeanBaseModule.isSuccess()){
                    CourseBean data = courseBeanBaseModule.getData();
                    if (data != null){
                        int last_page = data.getLast_page();
                        List<CourseBean.DataBean> courses = data.getData();
                        // On success last_page comes from the server so the view can compare it
                        // with the pageNum it asked for, e.g. last_page 3 after requesting page 3
                        // means no more pages; -1 is used only for failed or empty loads and is
                        // never a real page.
                        view.courseList(courses,last_page);
                    }else {
                        view.courseList(null,-1);
                    }

                }else {
                    view.courseList(null,-1);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(view != null) {
                    view.courseList(null,-1);
                }
            }
        });
    }
}
