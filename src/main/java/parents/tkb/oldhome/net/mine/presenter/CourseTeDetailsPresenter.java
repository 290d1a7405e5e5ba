/*
 * Backs the timetable course details screen with four independent server calls, each tied to
 * view.bind(): loading one course's details, setting its notice, deleting it and adding it. Every
 * call ends in one view callback: detailsSuccess gets the details or null, while setSuccess,
 * delSuccess and addSuccess get a boolean. A failure reported by the server shows its message as a
 * toast before the callback. A transport error goes through the base onError handler and then the
 * view callback, only while a view is attached.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.CourseTableDetails;
import parents.tkb.oldhome.net.mine.contract.CourseTableDetailsContract;

public class CourseTeDetailsPresenter extends RxPresenter<CourseTableDetailsContract.IView> implements CourseTableDetailsContract.IPresenter {
    public void getCourseDetails(String id) {
        MineHttp.getCourseTableDetails(id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<CourseTableDetails>>() {
            @Override
            public void onNext(BaseModule<CourseTableDetails> objectBaseModule) {
                // On success getData() is forwarded unchanged, so null at the view does not by
                // itself mean the request failed.
                if (objectBaseModule.isSuccess()){
                    CourseTableDetails details = objectBaseModule.getData();
                    view.detailsSuccess(details);
                }else{
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.detailsSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.detailsSuccess(null);
                }
            }
        });
    }

    public void setNotice(String id, int type) {
        // The id and type are passed through unchanged; only the boolean outcome comes back to the
        // view.
        MineHttp.setCourseTableNotice(id, type).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    view.setSuccess(true);
                }else{
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.setSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.setSuccess(false);
                }
            }
        });
    }

    public void delCourseClass(String course_id) {
        // Deleting takes a course_id; this presenter keeps no list, so the view updates its own
        // state from delSuccess.
        MineHttp.delCourseClass(course_id).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    view.delSuccess(true);
                }else{
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.delSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.delSuccess(false);
                }
            }
        });
    }

    public void addCourseClass(String course_id, int type) {
        // Adding sends the course_id with a type value and reports only success or failure, with
        // the server message toasted on rejection.
        MineHttp.addCourseClass(course_id, type).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()){
                    view.addSuccess(true);
                }else{
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.addSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.addSuccess(false);
                }
            }
        });
    }
}
