/*
 * Logs the user out in two stages. loginOutIM first signs out of the IM client through EMClient,
 * and only on its success calls loginOut, which tells the server through MineHttp.loginOut. IM
 * errors and progress updates are only logged, so a failed IM logout never reaches the server step
 * or the view.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.contract.SettingContract;

public class SettingPresenter extends RxPresenter<SettingContract.IView> implements SettingContract.IPresenter {

    /**
     * The view hears of a successful logout; a server failure or a network error hides its
     * progress and shows a message.
     */
    @Override
    public void loginOut() {
        MineHttp.loginOut().compose(view.bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if (objectBaseModule.isSuccess()) {
                    view.loginOutSuccess();
                } else {
                    view.hideProgress();
                    UiUtil.showToast(objectBaseModule.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The view is touched only while still attached. hideProgress runs before
                // showError so the progress indicator is cleared before the message appears.
                if (view != null) {
                    view.hideProgress();
                    view.showError("网络异常");
                }
            }
        });
    }

    @Override
    public void loginOutIM() {
        // loginOut is started from inside onSuccess, so the server request begins only after the
        // IM client reports a completed logout.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.e("---退出环信登录成功");
                loginOut();
            }

            @Override
            public void onError(int code, String error) {
                LogUtils.e("---退出环信登录失败：" + "code：" + code + "，错误信息：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtils.e("---退出环信登录失败：" + "progress：" + progress + "，状态：" + status);
            }
        });
    }
}
