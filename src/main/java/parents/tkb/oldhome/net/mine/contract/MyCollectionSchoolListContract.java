package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public interface MyCollectionSchoolListContract {
    interface IView extends BaseContract.BaseView {
        /**
         * Carries a refresh flag and the page number alongside the data.
         */
        void getListSuccess(boolean refresh, List<SchoolListBean.DataBean> data, int page);
    }

    interface IPresenter {
    }
}
