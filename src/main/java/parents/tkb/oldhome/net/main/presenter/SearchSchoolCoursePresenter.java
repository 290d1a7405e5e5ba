/*
 * Supplies category tabs for the school-course search page by requesting class types from MainHttp
 * and placing a local entry with id 0 titled "全部" ahead of the server's types. It implements the
 * same SchoolContract interfaces as SchoolPresenter and yields the same list shape, with only the
 * title of the local entry differing. A failed response, missing data or an error hands the view
 * null.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.bean.ClassType;
import com.example.corlibmodule.bean.ClassTypeBase;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.contract.SchoolContract;

/**
 * 搜索学校课程页面的presenter
 */
public class SearchSchoolCoursePresenter extends RxPresenter<SchoolContract.IView> implements SchoolContract.IPresenter {
    @Override
    public void getClassType() {
        MainHttp.getClassType().compose(view.bind()).subscribe(new MySubscribe<BaseModule<ClassTypeBase>>() {
            @Override
            public void onNext(BaseModule<ClassTypeBase> listBaseModule) {
                if (listBaseModule.isSuccess()){
                    ClassTypeBase data = listBaseModule.getData();
                    if (data != null){
                        List<ClassType> list = new ArrayList<>();
                        // With server types [A, B] the view receives [全部 (0), A, B]; with a null
                        // server list it receives just the one local entry.
                        ClassType classType = new ClassType();
                        classType.setClass_cate_id(0);
                        classType.setClass_title("全部");
                        list.add(classType);
                        List<ClassType> serverTypes = data.getList();
                        if (serverTypes != null){
                            for (ClassType datum : serverTypes) {
                                list.add(datum);
                            }
                        }
                        // The list is a new ArrayList on every call, so the view can keep or
                        // change it without affecting later requests.
                        view.classTypeSuccess(list);
                    }else {
                        view.classTypeSuccess(null);
                    }

                }else {
                    view.classTypeSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(view != null) {
                    view.classTypeSuccess(null);
                }
            }
        });
    }
}
