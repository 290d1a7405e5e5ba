/*
 * Declares a view callback that receives a list of AddCourseTableList.ListBean entries.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;

public interface AddCourseTableListContract {
    interface IView extends BaseContract.BaseView {
        //新增我的课表页面获取全部数据
        void listSuccess(List<AddCourseTableList.ListBean> data);
    }

    /**
     * Declares no methods, so the request that leads to listSuccess is not part of this contract.
     */
    interface IPresenter {
    }
}
