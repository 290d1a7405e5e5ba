package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public interface SchoolListContract {

     interface IView extends BaseContract.BaseView {
        /**
         * isMore and currentPage travel with each page; LocationSuccess only reports whether it
         * succeeded.
         */
        void getListSuccess(boolean isMore, List<SchoolListBean.DataBean> data,int currentPage);

        void LocationSuccess(boolean isSuccess);
    }

     interface IPresenter {
    }

}
