/*
 * Declares view callbacks for adding or editing a baby: a list of baby types, and a success flag
 * each for add and edit. The presenter interface is empty.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;

public interface AddAndEditBabyContract {
    interface IView extends BaseContract.BaseView {
        void babyTypeSuccess(List<ShoppingBabyType.ListBean> beans);

        void AddSuccess(boolean isSuccess);

        void EditSuccess(boolean isSuccess);
    }

    interface IPresenter {

    }
}
