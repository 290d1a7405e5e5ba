/*
 * Requests one page of collected schools through MineHttp.collectSchoolList and passes the result
 * to the view as a flag, a list of SchoolListBean.DataBean and the last page number. The response
 * wraps a SchoolListBean whose getData yields the entries, so the same bean type carries both the
 * paging value and the nested item type.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;
import parents.tkb.oldhome.net.mine.contract.MyCollectionSchoolListContract;

public class MyCollectionSchoolListPresenter extends RxPresenter<MyCollectionSchoolListContract.IView> implements MyCollectionSchoolListContract.IPresenter {


    public void getSchoolList(int pageNum) {
        MineHttp.collectSchoolList(pageNum).compose(view.bind()).subscribe(new MySubscribe<BaseModule<SchoolListBean>>() {
            @Override
            public void onNext(BaseModule<SchoolListBean> objectBaseModule) {
                // A failed status and a null payload both fall through to false, null and -1, the
                // same values a request error produces, so the view receives identical arguments
                // for all three.
                if (objectBaseModule.isSuccess()) {
                    if (objectBaseModule.getData() != null) {

                       int lastPage =  objectBaseModule.getData().getLast_page();
                        List<SchoolListBean.DataBean> list = objectBaseModule.getData().getData();
                        view.getListSuccess(true, list,lastPage);
                    } else {
                        view.getListSuccess(false, null,-1);
                    }
                } else {
                    view.getListSuccess(false, null,-1);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.getListSuccess(false, null,-1);
                }
            }
        });
    }
}
