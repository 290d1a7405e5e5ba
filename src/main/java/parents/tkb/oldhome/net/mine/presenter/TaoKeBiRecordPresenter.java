/*
 * Fetches one page of coin records through MineHttp.getTaokebiStatus and passes the record list
 * and the server's last_page to the view's TaokebiRecords. An empty body, a server failure or a
 * request error all report a null list with -1, and none of them shows a toast.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.TaoKeBi;
import parents.tkb.oldhome.net.mine.contract.TaoKeBiRecordContract;

public class TaoKeBiRecordPresenter extends RxPresenter<TaoKeBiRecordContract.IView> implements TaoKeBiRecordContract.IPresenter {
    public void getTaokebiRecords(int page) {

        MineHttp.getTaokebiStatus(page).compose(view.bind()).subscribe(new MySubscribe<BaseModule<TaoKeBi>>() {
            @Override
            public void onNext(BaseModule<TaoKeBi> taoKeBiBaseModule) {

                if (taoKeBiBaseModule.isSuccess()) {
                    TaoKeBi data = taoKeBiBaseModule.getData();
                    // A success reply with no data is reported the same way as a failure.
                    if (data!=null){
                        int last_page = data.getLast_page();
                        List<TaoKeBi.DataBean> records = data.getData();
                        view.TaokebiRecords(records,last_page);
                    }else{
                        view.TaokebiRecords(null,-1);

                    }
                } else {
                    view.TaokebiRecords(null,-1);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a request error, the callback runs only while a view is attached.
                if (view!=null){
                    view.TaokebiRecords(null,-1);

                }

            }
        });
    }
}
