/*
 * Declares one list request and two view outcomes: the list of SystemHelps entries, or a failure
 * message.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.SystemHelpsList;

public interface HelpCenterContract {
    interface IView extends BaseContract.BaseView {
        //帮助中心
        void getSystemhelpsListSuccess(List<SystemHelpsList.SystemHelps> data);

        /**
         * Failure comes through here with a message, because the success callback carries no flag.
         */
        void getSystemhelpsListFail(String message);
    }

    interface IPresenter {
        //帮助中心
        void getSystemhelpsList();
    }
}
