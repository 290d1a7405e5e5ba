/*
 * Requests the course table list for a school and type through MineHttp and passes only the inner
 * list from AddCourseTableList to the view. A null argument to listSuccess covers a refused reply,
 * a reply with no data and a network error alike, so the view cannot tell these apart.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.main.contract.SchoolCourseContract;
import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;

public class CourseSchoolChoosePresenter extends RxPresenter<SchoolCourseContract.IView> implements SchoolCourseContract.IPresenter {
    public void getSchoolCourseList(String school_Id, int type) {
    MineHttp.getAddCourseTableList(school_Id, type)
            .compose(view.<BaseModule<AddCourseTableList>>bind())
            .subscribe(new MySubscribe<BaseModule<AddCourseTableList>>() {
                @Override
                public void onNext(BaseModule<AddCourseTableList> addCourseTableListBaseModule) {
                    if(addCourseTableListBaseModule.isSuccess()){
                        AddCourseTableList data = addCourseTableListBaseModule.getData();
                        if(data!=null){
                            // Only the list is forwarded; any other fields of AddCourseTableList
                            // are dropped here.
                            view.listSuccess(data.getList());
                        }else{
                            view.listSuccess(null);
                        }
                    }else{
                        view.listSuccess(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Failure is reported only while a view is attached.
                    if(view!=null){
                        view.listSuccess(null);
                    }
                }
            });
    }
}
