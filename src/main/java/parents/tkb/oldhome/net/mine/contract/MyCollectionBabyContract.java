package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;

/**
 * babySuccess gets the last page number along with the data, for paging.
 */
public interface MyCollectionBabyContract {
    interface IView extends BaseContract.BaseView {
        void babySuccess(List<BabyList.DataBean> data, int lastPage);
    }

    interface IPresenter {
        void getBabyList(int page);
    }
}
