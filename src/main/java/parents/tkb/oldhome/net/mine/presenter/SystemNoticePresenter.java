/*
 * Loads one page of system notices through MineHttp and hands the list, together with the server's
 * last_page, to the view's SystemListSuccess. Any failure reports a null list with -1 instead.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.SystemNotice;
import parents.tkb.oldhome.net.mine.contract.SystemNoticeContract;

public class SystemNoticePresenter extends RxPresenter<SystemNoticeContract.IView> implements SystemNoticeContract.IPresenter {
    @Override
    public void getSystemList(int page) {
        // page is forwarded as given. No toast is shown on failure here; the view learns of a
        // failure only through the null list and -1.
        MineHttp.systemNoticeList(page).compose(view.bind()).subscribe(new MySubscribe<BaseModule<SystemNotice>>() {
            @Override
            public void onNext(BaseModule<SystemNotice> systemNoticeBaseModule) {
                if (systemNoticeBaseModule.isSuccess()){
                    SystemNotice data = systemNoticeBaseModule.getData();
                    // A success reply without a body counts as a failure, giving (null, -1).
                    if (data!=null){
                        int last_page = data.getLast_page();
                        List<SystemNotice.DataBean> notices = data.getData();
                        view.SystemListSuccess(notices,last_page);
                    }else{
                        view.SystemListSuccess(null,-1);
                    }
                }else{
                    view.SystemListSuccess(null,-1);

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After a request error, the callback runs only while a view is attached.
                if (view!=null){
                    view.SystemListSuccess(null,-1);
                }

            }
        });
    }
}
