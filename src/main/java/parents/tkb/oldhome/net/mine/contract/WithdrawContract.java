/*
 * Declares five presenter requests: the balance, paged withdrawal records, WeChat authorization by
 * openid, the selectable amounts and the withdrawal itself. Each has a matching view callback.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.RedMoeny;
import parents.tkb.oldhome.net.mine.bean.RedPacketMoney;
import parents.tkb.oldhome.net.mine.bean.RedPacketRecord;

public interface WithdrawContract {
    interface IView extends BaseContract.BaseView {
        /**
         * Takes a whole RedPacketMoney object and no success flag.
         */
        void redPacketMoney(RedPacketMoney data);

        /**
         * Here the last page comes before the data.
         */
        void redPacketWithdrawRecord(int lastPage, List<RedPacketRecord.DataBean> data);

        /**
         * Reports the result of authoirizeWeixin.
         */
        void authorizeSuccess(boolean success);

        //提现金额选择列表
        void withdrawMoney(List<RedMoeny> data);

        //确认提现
        void withdrawSuccess(boolean success);
    }

    /**
     * IPresenter.withdrawMoney(String) and IView.withdrawMoney(List) share a name, but they live
     * on different interfaces and do not overload each other.
     */
    interface IPresenter {
        //红包余额页面数据
        void getRedPacketAllMoney();

        //提现记录
        void getRedPacketWihtdrawRecord(int page);

        //微信授权
        void authoirizeWeixin(String openid);

        //提现页面获取金额
        void getRedWithdrawMoney();

        //确认提现
        void withdrawMoney(String money);
    }
}
