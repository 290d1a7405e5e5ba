/*
 * Callbacks for a screen that resets a password with a texted code: the result with its error
 * text, and the code-request result.
 */
package parents.tkb.oldhome.net.login.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface ForgetPswContract {
    interface IView extends BaseContract.BaseView {
        void changeSuccess(boolean isSuccess, String errorMsg);

        void CodeSuccess(boolean isSuccess);

    }

    interface IPresenter {
    }
}
