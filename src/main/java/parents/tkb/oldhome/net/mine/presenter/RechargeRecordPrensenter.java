/*
 * Loads one page of recharge history through PayHttp.getRechargeRecordList and gives the view a
 * success flag, the record entries and the last page number. A server failure, a missing payload
 * and a request error all report false, null and -1 without any toast.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.PayHttp;
import parents.tkb.oldhome.net.mine.bean.RechargeRecordBean;
import parents.tkb.oldhome.net.mine.contract.RechargeRecordContract;

public class RechargeRecordPrensenter extends RxPresenter<RechargeRecordContract.IView> implements RechargeRecordContract.IPresenter {

    @Override
    public void getRechargeRecordList(int pageNum) {
        PayHttp.getRechargeRecordList(pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<RechargeRecordBean>>() {
            @Override
            public void onNext(BaseModule<RechargeRecordBean> rechargeRecordBeanBaseModule) {

                if (rechargeRecordBeanBaseModule.isSuccess()) {
                    // Entries and the last page both come from the one RechargeRecordBean. For
                    // example, a reply whose last_page is 3 reports 3 alongside that page's
                    // records.
                    if (rechargeRecordBeanBaseModule.getData() != null) {
                        RechargeRecordBean recordBean = rechargeRecordBeanBaseModule.getData();
                        int lastPage = recordBean.getLast_page();
                        view.getRechargeRecordListSuccess(true, recordBean.getData(), lastPage);
                    } else {
                        view.getRechargeRecordListSuccess(false, null, -1);
                    }
                } else {
                    view.getRechargeRecordListSuccess(false, null, -1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.getRechargeRecordListSuccess(false, null, -1);
            }
        });
    }
}
