package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.mine.contract.AddCourseTableListContract;

public class AddCourseTableListPresenter extends RxPresenter<AddCourseTableListContract.IView> implements AddCourseTableListContract.IPresenter {
    /**
     * Has no body, so calling it sends no request and notifies no view.
     */
    public void getCourseTableList(String type, String d, String month) {
    }
}
