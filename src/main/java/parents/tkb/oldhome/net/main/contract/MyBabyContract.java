package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;

public interface MyBabyContract {

     interface IView extends BaseContract.BaseView {
        /**
         * Baby list pages carry lastPage; deletion reports only whether it succeeded.
         */
        void babyListSuccess(List<BabyList.DataBean> data, int lastPage);


         void delSuccess(boolean isDel);
    }

     interface IPresenter {
    }

}
