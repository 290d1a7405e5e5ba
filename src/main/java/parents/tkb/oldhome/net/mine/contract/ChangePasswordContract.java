/*
 * Declares two view callbacks, one for sending the code and one for setting the password, each
 * carrying only a success flag.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface ChangePasswordContract {
    interface IView extends BaseContract.BaseView {
        //发送验证码
        void CodeSuccess(boolean success);

        //设置新密码
        void changeSuccess(boolean success);
    }

    interface IPresenter {
    }
}
