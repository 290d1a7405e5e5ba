/*
 * Callbacks RegisterPresenter invokes on the sign-up screen: registration result with error text,
 * and code-request result.
 */
package parents.tkb.oldhome.net.login.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface RegisterContract {
    interface IView extends BaseContract.BaseView {
        void registerSuccess(boolean isSuccess, String error);

        void CodeSuccess(boolean isSuccess);

    }

    interface IPresenter {
    }
}
