package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.mine.bean.CourseTableDetails;

/**
 * Declares view callbacks for course details and for the add, set and delete results. The
 * presenter side declares no methods.
 */
public interface CourseTableDetailsContract {
    interface IView extends BaseContract.BaseView {
        //课程数据
        void detailsSuccess(CourseTableDetails data);

        //新增课程
        void addSuccess(boolean success);

        /**
         * Like addSuccess and delSuccess, this reports only a success flag and no data.
         */
        void setSuccess(boolean success);

        //删出课程
        void delSuccess(boolean success);
    }

    interface IPresenter {
    }
}
