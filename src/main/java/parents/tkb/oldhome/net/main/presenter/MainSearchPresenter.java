/*
 * Serves the search screen with three requests: the hot-search list, and school and course results
 * for a keyword. Each result is unwrapped from its BaseModule and passed to a view callback, with
 * null standing for failure. The hot list merges two server lists into one, while the school and
 * course searches always ask for page 1 and forward only that page's entries.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.HotBean;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.main.contract.MainSearchContract;

public class MainSearchPresenter extends RxPresenter<MainSearchContract.IView> implements MainSearchContract.IPresenter {


    public void getHotList() {
        MainHttp.hotSearch()
                .compose(view.<BaseModule<HotBean>>bind())
                .subscribe(new MySubscribe<BaseModule<HotBean>>() {
                    @Override
                    public void onNext(BaseModule<HotBean> hotBeanBaseModule) {
                        if (hotBeanBaseModule.isSuccess()) {
                            // Built before the null check so a successful reply without data still
                            // reaches the view as an empty list; null is kept for refusal and
                            // network errors.
                            List<String> list = new ArrayList<>();

                            HotBean data = hotBeanBaseModule.getData();
                            if(data!=null){
                                List<String> notice = data.getNotice();
                                List<String> school = data.getSchool();

                                // Schools go first, then notices, so school ["A","B"] and notice
                                // ["C"] give the view ["A","B","C"]; a null or empty list adds
                                // nothing, and duplicates across the two lists are kept.
                                if(school!=null&&school.size()>0){
                                    for (String s : school) {
                                        list.add(s);
                                    }
                                }
                                if(notice!=null&&notice.size()>0){
                                    for (String s : notice) {
                                        list.add(s);
                                    }
                                }
                                view.HotListSuccess(list);
                            }else{
                                view.HotListSuccess(list);
                            }
                        } else {
                            view.HotListSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.HotListSuccess(null);
                        }
                    }
                });
    }

    public void getSchoolList(String keyWord) {
        // The page number is fixed at 1, so only the first page of matches is requested, however
        // many the server holds.
        MainHttp.searchSchoolList(keyWord, 1).compose(view.<BaseModule<SchoolListBean>>bind()).subscribe(
                new MySubscribe<BaseModule<SchoolListBean>>() {
                    @Override
                    public void onNext(BaseModule<SchoolListBean> objectBaseModule) {
                        if(objectBaseModule.isSuccess()){
                            SchoolListBean data = objectBaseModule.getData();
                            if(data!=null){
                                // Only the entries are forwarded; any paging fields in
                                // SchoolListBean are not passed on.
                                List<SchoolListBean.DataBean> schools = data.getData();
                                view.SchoolListSuccess(schools);
                            }else{
                                view.SchoolListSuccess(null);
                            }
                        }else{
                            view.SchoolListSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(view!=null){
                            view.SchoolListSuccess(null);
                        }

                    }
                }
        );
    }

    public void getCourseList(String keyWord) {
        // Same shape as getSchoolList, with page 1 and CourseBean entries; unlike
        // CourseListPresenter, no last_page reaches the view.
        MainHttp.searchCourse(keyWord,1).compose(view.<BaseModule<CourseBean>>bind()).subscribe(new MySubscribe<BaseModule<CourseBean>>() {
            @Override
            public void onNext(BaseModule<CourseBean> objectBaseModule) {
                if(objectBaseModule.isSuccess()){
                    CourseBean data = objectBaseModule.getData();
                    if(data!=null){
                        List<CourseBean.DataBean> courses = data.getData();

                        view.CourseListSuccess(courses);
                    }else{
                        view.CourseListSuccess(null);
                    }
                }else{
                    view.CourseListSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failure is reported only while a view is attached, matching the other two
                // searches.
                if(view!=null){
                    view.CourseListSuccess(null);
                }
            }
        });
    }
}
