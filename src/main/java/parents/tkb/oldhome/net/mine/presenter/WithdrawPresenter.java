/*
 * Backs the withdraw screen. It fetches the red-packet balance and paged withdrawal records, and
 * submits a withdrawal and an authorization through PayHttp. It also builds the fixed list of
 * withdrawal amounts locally, with no request. Each network method composes its request with the
 * view's bind() transformer and ends in one result callback on the view. A server-side failure
 * also shows the server's message as a toast, while a request error reports failure silently. The
 * presenter holds no state between calls, so the methods do not depend on one another's order.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.mine.bean.RedMoeny;
import parents.tkb.oldhome.net.mine.bean.RedPacketMoney;
import parents.tkb.oldhome.net.mine.bean.RedPacketRecord;
import parents.tkb.oldhome.net.mine.contract.WithdrawContract;

public class WithdrawPresenter extends RxPresenter<WithdrawContract.IView> implements WithdrawContract.IPresenter {
    @Override
    public void getRedPacketAllMoney() {

        // The data body is passed on as it is, so redPacketMoney receives whatever getData returns
        // on success and null on every failure.
        PayHttp.getRedPacketAllMoney().compose(view.bind()).subscribe(new MySubscribe<BaseModule<RedPacketMoney>>() {
            @Override
            public void onNext(BaseModule<RedPacketMoney> redPacketMoneyBaseModule) {
                if (redPacketMoneyBaseModule.isSuccess()) {
                    RedPacketMoney data = redPacketMoneyBaseModule.getData();
                    view.redPacketMoney(data);
                } else {
                    UiUtil.showToast(redPacketMoneyBaseModule.getMessage());
                    view.redPacketMoney(null);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.redPacketMoney(null);

            }
        });
    }

    @Override
    public void getRedPacketWihtdrawRecord(int pageNum) {

        // The callback takes (last_page, records), the reverse of the list-first order used by the
        // other list callbacks in these presenters. Failures report (-1, null).
        PayHttp.getRedPacketRecord(pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<RedPacketRecord>>() {
            @Override
            public void onNext(BaseModule<RedPacketRecord> redPacketRecordBaseModule) {
                if (redPacketRecordBaseModule.isSuccess()) {
                    RedPacketRecord data = redPacketRecordBaseModule.getData();
                    // A success reply without a body is treated like a failure.
                    if (data != null) {
                        List<RedPacketRecord.DataBean> records = data.getData();
                        int last_page = data.getLast_page();
                        view.redPacketWithdrawRecord(last_page, records);
                    } else {
                        view.redPacketWithdrawRecord(-1, null);

                    }
                } else {
                    UiUtil.showToast(redPacketRecordBaseModule.getMessage());
                    view.redPacketWithdrawRecord(-1, null);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.redPacketWithdrawRecord(-1, null);

            }
        });

    }

    @Override
    public void withdrawMoney(String money) {
        // money is sent exactly as the caller passed it. The view learns only whether the
        // withdrawal succeeded, not any data the server returns.
        PayHttp.weixinWithdraw(money).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {

                    view.withdrawSuccess(true);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.withdrawSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.withdrawSuccess(false);
            }
        });
    }

    /**
     * authorizeSuccess receives true only on a server success. A server failure toasts the
     * server's message first, and a request error just reports false.
     */
    @Override
    public void authoirizeWeixin(String openid) {

        // openid is passed to the server exactly as given.
        PayHttp.weixinAuthorize(openid).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    view.authorizeSuccess(true);
                } else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.authorizeSuccess(false);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.authorizeSuccess(false);
            }
        });
    }

    @Override
    public void getRedWithdrawMoney() {
        // Builds the withdrawal options without any request. The loop visits i = 0 to 4 and each
        // index adds exactly one entry, giving five options in ascending order: 5, 10, 30, 50 and
        // 100. Each entry carries the amount string passed to setMoeny and a display label passed
        // to setMoneyShow.
        List<RedMoeny> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                RedMoeny re = new RedMoeny();
                re.setMoeny("5");
                re.setMoneyShow("提现5元");
                list.add(re);
            }

            if (i == 1) {
                RedMoeny re = new RedMoeny();
                re.setMoeny("10");
                re.setMoneyShow("提现10元");
                list.add(re);
            }

            if (i == 2) {
                RedMoeny re = new RedMoeny();
                re.setMoeny("30");
                re.setMoneyShow("提现30元");
                list.add(re);
            }

            if (i == 3) {
                RedMoeny re = new RedMoeny();
                re.setMoeny("50");
                re.setMoneyShow("提现50元");
                list.add(re);
            }

            if (i == 4) {
                RedMoeny re = new RedMoeny();
                re.setMoeny("100");
                re.setMoneyShow("提现100元");
                list.add(re);
            }
        }

        // The view receives the list on the caller's thread, before this method returns.
        view.withdrawMoney(list);

    }
}
