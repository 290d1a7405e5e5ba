package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import java.util.List;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.DayClassData;
import parents.tkb.oldhome.net.mine.bean.MonthClassData;
import parents.tkb.oldhome.net.mine.contract.CourseTableContract;

public class CourseTablePresenter extends RxPresenter<CourseTableContract.IView> implements CourseTableContract.IPresenter {
    /**
     * The month and the day asked for last. The view puts an answer on the date selected when it
     * arrives, so an answer to an earlier question (after quick month changes) is dropped.
     */
    private String lastMonth, lastDay;

    @Override
    public void getMonthMarkData(String year_month) {
        lastMonth = year_month;
        // Loads the classes for one month, keyed by the year_month string passed through
        // unchanged. The view gets monthMarkData once per response to the latest request: the list
        // on success, or null when the call fails or carries no data.
        MineHttp.getCourseMonthClass(year_month).compose(view.bind()).subscribe(new MySubscribe<BaseModule<MonthClassData>>() {
            @Override
            public void onNext(BaseModule<MonthClassData> objectBaseModule) {
                if (!year_month.equals(lastMonth)) return;
                if (objectBaseModule.isSuccess()){
                    MonthClassData data = objectBaseModule.getData();
                    if (data!=null){
                      // The result of getList is passed on without a null check, so the view must
                      // handle whatever it returns.
                      List<MonthClassData.ListBean> list = data.getList();
                        view.monthMarkData(list);
                    }else{
                        view.monthMarkData(null);
                    }
                }else{
                    // A server rejection also shows its message, while a network error only passes
                    // null.
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.monthMarkData(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null && year_month.equals(lastMonth)){
                    view.monthMarkData(null);
                }
            }
        });
    }

    @Override
    public void getDayMarkData(String year_month_day) {
        lastDay = year_month_day;
        // Same pattern as the month query, for one day. dayMarkData gets the list or null, and a
        // server rejection also shows its message.
        MineHttp.getCourseDayClass(year_month_day).compose(view.bind()).subscribe(new MySubscribe<BaseModule<DayClassData>>() {
            @Override
            public void onNext(BaseModule<DayClassData> objectBaseModule) {
                if (!year_month_day.equals(lastDay)) return;
                if (objectBaseModule.isSuccess()){
                    DayClassData data = objectBaseModule.getData();
                    if (data!=null){
                        List<DayClassData.ListBean> list = data.getList();
                        view.dayMarkData(list);
                    }else{
                        view.dayMarkData(null);
                    }
                }else{
                    UiUtil.showToast(objectBaseModule.getMessage());
                    view.dayMarkData(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null && year_month_day.equals(lastDay)){
                    view.dayMarkData(null);
                }
            }
        });
    }
}
