/*
 * View callbacks for a course detail screen: the loaded CourseDetails, a flag from
 * courseGetSuccess, and a collection result that also carries a collectionStatus value. The
 * presenter interface is empty.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.main.bean.CourseDetails;

public interface CourseDetailsContract {

     interface IView extends BaseContract.BaseView {

        void detailsSuccess(CourseDetails bean);

         void courseGetSuccess(boolean isSuccess);

        void collectionSuccess(boolean isSuccess, int collectionStatus);
    }

     interface IPresenter {
    }

}
