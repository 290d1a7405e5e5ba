/*
 * Pairs a goods-list request by page, gc_id and keyword with a callback that receives one page of
 * items and the last page number.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBean;

public interface ShoppingBabyContract {

    interface IView extends BaseContract.BaseView{
        void babySuccess(List<ShoppingBean.DataBean> beans, int last_page);
    }

    interface IPresenter{
        void getBabyList(int page,String gc_id,String keyword);
    }
}
