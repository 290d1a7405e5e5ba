/*
 * Loads one page of notices that match a content filter and hands the view a success flag, the
 * page's items and the last page number. Any failure, whether a rejected response, missing data or
 * a request error, gives the view (false, null, -1). The request passes through the view's bind()
 * transformer before it is subscribed to.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.NoticeBean;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;
import parents.tkb.oldhome.net.find.contract.NoticeListContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class NoticelListPresenter extends RxPresenter<NoticeListContract.IView>
        implements  NoticeListContract.IPresenter{
    /**
     * The caller chooses pageNum, so paging state lives in the view and not here.
     */
    public void getNoticeList(String content, int pageNum) {
        FindHttp.noticeList(content,pageNum)
                .compose(view.<BaseModule<NoticeBean>>bind())
                .subscribe(new MySubscribe<BaseModule<NoticeBean>>() {
                    @Override
                    public void onNext(BaseModule<NoticeBean> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            NoticeBean data = objectBaseModule.getData();
                            if (data!=null) {
                                // The view can compare last_page with its own page number to
                                // decide whether more pages exist.
                                int last_page = data.getLast_page();
                                List<NoticeDetailsBean> list = data.getData();
                                // The flag is true whenever the payload is present, even if its
                                // item list is null.
                                view.getListSuccess(true,list,last_page);
                            } else {
                                view.getListSuccess(false,null,-1);
                            }
                        } else {
                            view.getListSuccess(false,null,-1);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view is checked first, so a missing view does not receive the error
                        // result.
                        if (view!=null) {
                            view.getListSuccess(false,null,-1);
                        }
                    }
                });
    }
}
