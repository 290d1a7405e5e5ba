/*
 * The view receives a list of AddCourseTableList.ListBean through listSuccess. No paging value or
 * success flag comes with it, and the presenter declares nothing.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.AddCourseTableList;

public interface SchoolCourseContract {

     interface IView extends BaseContract.BaseView {
        void listSuccess(List<AddCourseTableList.ListBean> bean);
    }

     interface IPresenter {
    }

}
