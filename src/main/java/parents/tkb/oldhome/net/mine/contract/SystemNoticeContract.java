package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.SystemNotice;

/**
 * getSystemList(page) answers through SystemListSuccess with the data and the last page.
 */
public interface SystemNoticeContract {
    interface IView extends BaseContract.BaseView {
        //获取系统通知列表
        void SystemListSuccess(List<SystemNotice.DataBean> data, int lastPage);
    }

    interface IPresenter {
        void getSystemList(int page);
    }
}
