package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.find.bean.BabyDetails;

public interface BabyDetailsContract {

    interface IView extends BaseContract.BaseView {

        void detailsSuccess(BabyDetails details);

        /**
         * Reports whether the collect request succeeded, along with an is_collect value.
         */
        void collectionSuccess(boolean b,int is_collect);
    }

    interface IPresenter{
        void getBabyDetails(String goodsId);
    }
}
