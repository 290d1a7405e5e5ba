/*
 * Declares one no-argument request for baby types and the view callback that receives them as a
 * list of type beans.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;

public interface FindBabyContract {

    interface IView extends BaseContract.BaseView {
        void babyTypeSuccess(List<ShoppingBabyType.ListBean>  beans);
    }

    interface IPresenter{
        void getBabyType();
    }
}
