/*
 * View callbacks for search: a list of hot strings, plus separate school and course result lists.
 * Each list is delivered without a page count, and the presenter interface declares nothing.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public interface MainSearchContract {

     interface IView extends BaseContract.BaseView {
        void HotListSuccess(List<String> data);

        void SchoolListSuccess(List<SchoolListBean.DataBean> data);

        void CourseListSuccess(List<CourseBean.DataBean> data);
    }

     interface IPresenter {
    }

}
