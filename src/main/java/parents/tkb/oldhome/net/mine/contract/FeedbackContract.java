package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

/**
 * addFeedback sends content and an image url. The result comes back in addFeedbackSuccess.
 */
public interface FeedbackContract {
    interface IView extends BaseContract.BaseView {
        //添加意见反馈
        void addFeedbackSuccess(boolean success);
    }

    interface IPresenter {
        //添加意见反馈
        void addFeedback(String content, String imageUrl);
    }
}
