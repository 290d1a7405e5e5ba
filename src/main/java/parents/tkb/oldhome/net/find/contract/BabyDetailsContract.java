package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.find.bean.BabyDetails;

public interface BabyDetailsContract {

    interface IView extends BaseContract.BaseView {

        void detailsSuccess(BabyDetails details);

        /**
         * Reports whether the collect request succeeded, along with the status it sent.
         */
        void collectionSuccess(boolean isSuccess,int status);
    }

    interface IPresenter{
        void getBabyDetails(String goodsId);
    }
}
