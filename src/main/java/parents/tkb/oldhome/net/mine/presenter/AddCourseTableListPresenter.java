/*
 * Runs the timetable course search for its view: one call sends three search strings to the server
 * and hands the resulting list, or null, to the view's listSuccess.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;
import parents.tkb.oldhome.net.mine.contract.AddCourseTableListContract;

public class AddCourseTableListPresenter extends RxPresenter<AddCourseTableListContract.IView> implements AddCourseTableListContract.IPresenter {
    /**
     * Searches the timetable courses by school, teacher and class name (in that order). The view
     * gets the list, or null when the call fails or carries no data.
     */
    public void getCourseTableList(String school, String teacher, String className) {
        MineHttp.searchCourseTableList(school, teacher, className).compose(view.bind()).subscribe(new MySubscribe<BaseModule<AddCourseTableList>>() {
            @Override
            public void onNext(BaseModule<AddCourseTableList> listBaseModule) {
                // Both checks are needed before getList(), because a successful response with no
                // data would otherwise throw on the next line.
                if (listBaseModule.isSuccess() && listBaseModule.getData() != null) {
                    view.listSuccess(listBaseModule.getData().getList());
                } else {
                    // Only a failure reported by the server shows its message as a toast; a
                    // successful response without data hands null to the view with no message.
                    if (!listBaseModule.isSuccess()) {
                        UiUtil.showToast(listBaseModule.getMessage());
                    }
                    view.listSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error goes through the base onError handler first and then reports
                // null, but only while a view is attached.
                if (view != null) {
                    view.listSuccess(null);
                }
            }
        });
    }
}
