/*
 * Has the same hot-list and school-list callbacks as the main search contract, but no course
 * results. Neither callback carries a page count, and the presenter interface is empty.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public interface SearchSchoolContract {

     interface IView extends BaseContract.BaseView {
        void HotListSuccess(List<String> data);


        void SchoolListSuccess(List<SchoolListBean.DataBean> data);
    }

     interface IPresenter {
    }

}
