/*
 * Declares one view callback that delivers a success flag, a list of notice beans and the last
 * page number. The presenter interface is empty.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;

public interface NoticeListContract {

    interface IView extends BaseContract.BaseView {
        void getListSuccess(boolean isSuccess,List<NoticeDetailsBean> beans, int last_page);
    }

    interface IPresenter{

    }
}
