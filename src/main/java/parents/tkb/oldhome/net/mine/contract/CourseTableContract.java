/*
 * Declares month and day requests, each taking a plain String, with matching view callbacks that
 * receive MonthClassData and DayClassData lists. Neither callback carries a success flag.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.mine.bean.DayClassData;
import parents.tkb.oldhome.net.mine.bean.MonthClassData;

public interface CourseTableContract {
    interface IView extends BaseContract.BaseView {
        void monthMarkData(List<MonthClassData.ListBean> data);

        void dayMarkData(List<DayClassData.ListBean> data);
    }

    interface IPresenter {
        void getMonthMarkData(String whichmonth);

        void getDayMarkData(String day);
    }
}
