/*
 * Fetches one page of the user's collected notices through MineHttp.collectNoticeList and reports
 * it through NoticeListContract's view, so this list shares that view contract. On success the
 * view gets getListSuccess with true, the NoticeDetailsBean list and the last page number. A
 * server failure, an empty payload or a request error each give false, null and -1.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.NoticeBean;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;
import parents.tkb.oldhome.net.find.contract.NoticeListContract;
import parents.tkb.oldhome.net.http.MineHttp;

public class MyCollectionNoticelListPresenter extends RxPresenter<NoticeListContract.IView> implements NoticeListContract.IPresenter {


    public void getNoticeList(int pageNum) {
        MineHttp.collectNoticeList(pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<NoticeBean>>() {
            @Override
            public void onNext(BaseModule<NoticeBean> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    if (objectBaseModule.getData() != null) {

                        int lastPage = objectBaseModule.getData().getLast_page();
                        List<NoticeDetailsBean> list = objectBaseModule.getData().getData();
                        view.getListSuccess(true, list,lastPage);
                    } else {
                        view.getListSuccess(false, null,-1);
                    }
                } else {
                    view.getListSuccess(false, null,-1);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error path reports only while a view is still attached, and only after
                // MySubscribe's own error handling has run.
                if (view != null) {
                    view.getListSuccess(false, null,-1);
                }
            }
        });
    }
}
