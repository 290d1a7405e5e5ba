/*
 * The presenter's getSchoolDetail takes a school id, and the view receives SchoolDetails through
 * detailSuccess. The view also receives collection results with a collectionStatus, and paged
 * course lists with a lastPage count.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.CourseBean;
import parents.tkb.oldhome.net.main.bean.SchoolDetails;

public interface SchoolDetailContract {

     interface IView extends BaseContract.BaseView {
        void detailSuccess(SchoolDetails bean);

        void collectionSuccess(boolean isSuccess, int collectionStatus);

        void courseList(List<CourseBean.DataBean> dataBeans, int lastPage);
    }

     interface IPresenter {
        void getSchoolDetail(String school_id);
    }

}
