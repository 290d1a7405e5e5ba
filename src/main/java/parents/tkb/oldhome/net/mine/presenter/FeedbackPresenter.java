/*
 * Submits one feedback entry, the text and an image URL string, through MineHttp.addFeedback and
 * reports the outcome to the view through addFeedbackSuccess.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.contract.FeedbackContract;

/**
 * 意见反馈
 */
public class FeedbackPresenter extends RxPresenter<FeedbackContract.IView> implements FeedbackContract.IPresenter {
    @Override
    public void addFeedback(String content, String imageUrl) {
        MineHttp.addFeedback(content,imageUrl).compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                // Only the success flag is read; the response body is ignored, and a rejected
                // submission shows no server message, just false at the view.
                if (objectBaseModule.isSuccess()) {
                    view.addFeedbackSuccess(true);
                } else {
                    view.addFeedbackSuccess(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport error also yields false, but only while a view is still attached.
                if (view != null) {
                    view.addFeedbackSuccess(false);
                }
            }
        });
    }
}
