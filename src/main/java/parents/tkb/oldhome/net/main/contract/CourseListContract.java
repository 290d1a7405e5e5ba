package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.CourseBean;

public interface CourseListContract {

     interface IView extends BaseContract.BaseView {
        /**
         * The list arrives together with lastPage, telling the view how many pages there are.
         */
        void getDataSuccess(List<CourseBean.DataBean> data, int lastPage);
    }

     interface IPresenter {
    }

}
