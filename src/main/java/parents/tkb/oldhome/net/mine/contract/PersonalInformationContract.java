/*
 * Declares saving a whole UserInfo object, with a completion callback that takes no arguments.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.UserInfo;

public interface PersonalInformationContract {
    interface IView extends BaseContract.BaseView {
        //保存用户信息
        void saveUserInfoSuccess();
    }

    interface IPresenter {
        //保存用户信息
        void saveUserInfo(UserInfo userInfo);
    }
}
