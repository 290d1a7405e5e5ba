package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.bean.UserInfo;

/**
 * getUserinfoSuccess carries a success flag. signSuccess carries the sign count.
 */
public interface MineContract {
    interface IView extends BaseContract.BaseView {
        //获取用户信息
        void getUserinfoSuccess(boolean success, UserInfo data);

        //签到
        void signSuccess(boolean success, int signCount);
    }

    interface IPresenter {
        //获取用户信息
        void getUserinfo();
    }
}
