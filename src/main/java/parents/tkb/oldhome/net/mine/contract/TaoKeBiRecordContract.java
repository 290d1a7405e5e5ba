/*
 * Declares a view callback that receives TaoKeBi.DataBean records, the same type that
 * TaokeBiAdapter binds, along with the last page number.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.TaoKeBi;

public interface TaoKeBiRecordContract {
    interface IView extends BaseContract.BaseView {
        //淘课币记录
        void TaokebiRecords(List<TaoKeBi.DataBean> data, int lastPage);
    }

    /**
     * Declares no methods, so the request that leads to TaokebiRecords is not part of this
     * contract.
     */
    interface IPresenter {
    }
}
