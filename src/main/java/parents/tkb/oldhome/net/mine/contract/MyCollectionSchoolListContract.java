package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public interface MyCollectionSchoolListContract {
    interface IView extends BaseContract.BaseView {
        /**
         * Carries a success flag and the last page number alongside the data.
         */
        void getListSuccess(boolean success, List<SchoolListBean.DataBean> data, int lastPage);
    }

    interface IPresenter {
    }
}
