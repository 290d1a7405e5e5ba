/*
 * Declares a details request by goods_id and a single view callback that receives the resulting
 * details bean.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.find.bean.ShopBabyDetailsBean;

public interface ShoppingBabyDetailsContract {

    interface IView extends BaseContract.BaseView {
        void Success(ShopBabyDetailsBean details);
    }

    interface IPresenter{
        void getDetails(String goods_id);
    }
}
