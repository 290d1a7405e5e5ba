package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.RechargeRecordBean;

/**
 * The paged recharge history callback carries a success flag, the records and the last page.
 */
public interface RechargeRecordContract {
    interface IView extends BaseContract.BaseView {
        //获取充值记录列表
        void getRechargeRecordListSuccess(boolean success, List<RechargeRecordBean.DataBean> data, int lastPage);
    }

    interface IPresenter {
        void getRechargeRecordList(int page);
    }
}
