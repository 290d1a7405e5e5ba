/*
 * Loads a course's details, toggles its collection status and requests the course for the user,
 * each through one MainHttp call whose reply is mapped onto a view callback. A detail failure
 * reaches the view as null. collectionCourse and getCourse report a boolean, and collectionCourse
 * also returns the status it sent so the view knows which state was requested. Only getCourse
 * shows toasts.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.bean.CourseDetails;
import parents.tkb.oldhome.net.main.contract.CourseDetailsContract;

public class CourseDetailsPresenter extends RxPresenter<CourseDetailsContract.IView> implements CourseDetailsContract.IPresenter {


    public void getDetails(String id) {
        MainHttp.getCourseDetails(id)
                .compose(view.<BaseModule<CourseDetails>>bind())
                .subscribe(new MySubscribe<BaseModule<CourseDetails>>() {

                    @Override
                    public void onNext(BaseModule<CourseDetails> courseDetailsBaseModule) {
                        if (courseDetailsBaseModule.isSuccess()) {
                            CourseDetails data = courseDetailsBaseModule.getData();
                            // data is not null-checked; a successful reply without a body reaches
                            // the view as null, just like a failure.
                            view.detailsSuccess(data);
                        } else {
                            // A server refusal is reported the same way as a missing body, as a
                            // null details object with no toast.
                            view.detailsSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.detailsSuccess(null);
                        }
                    }
                });
    }

    /**
     * status is captured by the anonymous subscriber and returned unchanged on every path, e.g.
     * calling with 1 yields collectionSuccess(true, 1) or collectionSuccess(false, 1).
     */
    public void collectionCourse(String id, int status) {
        MainHttp.collectionCourse(id, status)
                .compose(view.<BaseModule<Object>>bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.collectionSuccess(true, status);
                        } else {
                            view.collectionSuccess(false, status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.collectionSuccess(false, status);
                        }
                    }
                });
    }

    public void getCourse(String course_id) {
        MainHttp.getCourse(course_id).compose(view.<BaseModule<Object>>bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    view.courseGetSuccess(true);
                } else {
                    // Shows the server's own message before reporting failure; a network error
                    // instead shows a fixed toast.
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.courseGetSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(view!=null){
                    UiUtil.showToast("网络异常");
                    view.courseGetSuccess(false);
                }
            }
        });
    }
}
