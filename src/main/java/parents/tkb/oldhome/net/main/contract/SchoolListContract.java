package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public interface SchoolListContract {

     interface IView extends BaseContract.BaseView {
        /**
         * isSuccess and lastPage travel with each page; LocationSuccess only reports whether it
         * succeeded.
         */
        void getListSuccess(boolean isSuccess, List<SchoolListBean.DataBean> data,int lastPage);

        void LocationSuccess(boolean isSuccess);
    }

     interface IPresenter {
    }

}
