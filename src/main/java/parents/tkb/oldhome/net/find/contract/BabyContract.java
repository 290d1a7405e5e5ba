/*
 * Pairs a baby-list request by page, category id and search text with a view callback that
 * receives one page of items and the last page number.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;

public interface BabyContract {

    interface IView extends BaseContract.BaseView{
        void babySuccess(List<BabyList.DataBean> beans, int last_page);
    }

    interface IPresenter{
        void getBabyList(int page,String cat_id,String content);
    }
}
