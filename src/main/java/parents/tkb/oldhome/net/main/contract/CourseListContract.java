package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.CourseBean;

public interface CourseListContract {

     interface IView extends BaseContract.BaseView {
        /**
         * The list arrives together with currentPage, telling the view which page it holds.
         */
        void getDataSuccess(List<CourseBean.DataBean> data, int currentPage);
    }

     interface IPresenter {
    }

}
