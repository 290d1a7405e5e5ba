package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.main.bean.CourseBean;

/**
 * Collected courses come back with the last page number. IPresenter declares no methods.
 */
public interface MyCollectionCourseListContract {
    interface IView extends BaseContract.BaseView {
        //获取收藏课程
        void getDataSuccess(List<CourseBean.DataBean> data, int lastPage);
    }

    interface IPresenter {
    }
}
