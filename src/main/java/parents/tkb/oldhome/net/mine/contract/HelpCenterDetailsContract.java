/*
 * Declares a detail request keyed by an int id, answered by a callback that carries a success flag
 * and a SystemHelpsDetails object.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.mine.bean.SystemHelpsDetails;

public interface HelpCenterDetailsContract {
    interface IView extends BaseContract.BaseView {
        //帮助中心——帮助详情
        void getSystemhelpsDetailsSuccess(boolean success, SystemHelpsDetails data);
    }

    interface IPresenter {
        //帮助中心——帮助详情
        void getSystemhelpsDetails(int id);
    }
}
