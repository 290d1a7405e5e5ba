/*
 * Declares two view callbacks, a login result with error text and a code-request result, plus an
 * empty presenter interface.
 */
package parents.tkb.oldhome.net.login.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface LoginContract {
    interface IView extends BaseContract.BaseView {
        void LoginSuccess(boolean isSuccess,String error);
        void CodeSuccess(boolean isSuccess);
    }

    interface IPresenter {
    }
}
