/*
 * Handles a notice's detail screen: it toggles whether the notice is collected and asks whether it
 * already is. collection sends the requested status and returns the resulting state to the view,
 * or -1 if the call fails. getNoticeCollection passes the server's collection bean, or null, to
 * isCollection. Each request goes through the view's bind() transformer before it is subscribed
 * to.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.find.bean.NoticeIsCollectionBean;
import parents.tkb.oldhome.net.find.contract.NoticeDetailsContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class NoticeDetailsPresenter extends RxPresenter<NoticeDetailsContract.IView>
        implements NoticeDetailsContract.IPresenter {

    @Override
    public void collection(String id, int status) {
        // The int status is sent as text, so a status of 1 becomes "1".
        FindHttp.collectNotice(id,""+status)
                .compose(view.<BaseModule<Object>>bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            // Status 1 is a request to collect. On success the view gets the
                            // opposite state to the one that was sent: collection(id, 1) leads to
                            // collectionSuccess(2), and any other status, such as 2, leads to
                            // collectionSuccess(1).
                            if (1 == status) {
                                UiUtil.showToast("收藏成功");
                                view.collectionSuccess(2);
                            } else {
                                UiUtil.showToast("取消收藏成功");
                                view.collectionSuccess(1);
                            }
                        }else {
                            // -1 marks a failure, both here for a server rejection and in onError
                            // for a network error. The server's message is shown as a toast.
                            view.collectionSuccess(-1);
                            UiUtil.showToast(objectBaseModule.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UiUtil.showToast("网络异常请重试");
                        // Unlike onNext, this path checks that the view is present before calling
                        // it.
                        if (view!=null) {
                            view.collectionSuccess(-1);
                        }
                    }
                });
    }

    /**
     * The view receives the payload as it comes, so isCollection can get null even when the
     * response succeeds. Null also stands for failure.
     */
    public void getNoticeCollection(String id) {
        FindHttp.getNoticeCollection(id)
                .compose(view.<BaseModule<NoticeIsCollectionBean>>bind())
                .subscribe(new MySubscribe<BaseModule<NoticeIsCollectionBean>>() {
                    @Override
                    public void onNext(BaseModule<NoticeIsCollectionBean> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            NoticeIsCollectionBean data = objectBaseModule.getData();
                            view.isCollection(data);
                        } else {
                            view.isCollection(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view!=null) {
                            view.isCollection(null);
                        }
                    }
                });
    }
}
