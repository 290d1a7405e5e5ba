/*
 * Builds the category tab list for the school page: it requests class types from MainHttp and puts
 * a local entry with id 0 titled "推荐" in front of the server's types. A failed response, missing
 * data or an error gives the view null. A successful response whose inner list is null still
 * yields the single local entry.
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

public class SchoolPresenter extends RxPresenter<SchoolContract.IView> implements SchoolContract.IPresenter {
    @Override
    public void getClassType() {
        MainHttp.getClassType().compose(view.bind()).subscribe(new MySubscribe<BaseModule<ClassTypeBase>>() {
            @Override
            public void onNext(BaseModule<ClassTypeBase> listBaseModule) {
                if (listBaseModule.isSuccess()){
                    List<ClassType> list = new ArrayList<>();
                    ClassTypeBase classTypeBase = listBaseModule.getData();
                    if (classTypeBase != null){
                        // Added before the loop so it is at index 0: server types [A, B] become
                        // [推荐 (0), A, B], three entries in all.
                        ClassType classType = new ClassType();
                        classType.setClass_cate_id(0);
                        classType.setClass_title("推荐");
                        list.add(classType);
                        List<ClassType> serverTypes = classTypeBase.getList();
                        if (serverTypes != null){
                            for (ClassType datum : serverTypes) {
                                list.add(datum);
                            }
                        }
                        view.classTypeSuccess(list);
                    }else {
                        // Null here, unlike a success with no server types, signals that the
                        // request produced nothing usable.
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
