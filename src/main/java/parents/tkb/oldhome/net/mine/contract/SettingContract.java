/*
 * Declares two logout requests, the second one for IM, with a single view callback.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface SettingContract {
    interface IView extends BaseContract.BaseView {
        //退出登录
        void loginOutSuccess();
    }

    interface IPresenter {
        //退出登录
        void loginOut();
        //退出IM
        void loginOutIM();
    }
}
