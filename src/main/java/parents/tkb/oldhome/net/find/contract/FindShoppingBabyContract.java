/*
 * Declares a no-argument baby-type request whose view callback gets two lists at once: the type
 * beans and the price_abc beans.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;

public interface FindShoppingBabyContract {

    interface IView extends BaseContract.BaseView {
        void babyTypeSuccess(List<ShoppingBabyType.ListBean>  beans,List<ShoppingBabyType.PriceAbcBean> price_abc);
    }

    interface IPresenter{
        void getBabyType();
    }
}
