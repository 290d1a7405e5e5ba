/*
 * Loads one page of the collected items list for the given page number and hands the view the
 * items with the last page number, or null with -1.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.contract.MyCollectionBabyContract;

/**
 *  我的收藏 宝贝集市
 */
public class MyCollectionBabyPresenter extends RxPresenter<MyCollectionBabyContract.IView> implements MyCollectionBabyContract.IPresenter {
    @Override
    public void getBabyList(int  page) {
        MineHttp.collectBabyList(page).compose(view.bind()).subscribe(new MySubscribe<BaseModule<BabyList>>() {
            @Override
            public void onNext(BaseModule<BabyList> babyListBaseModule) {
                if (babyListBaseModule.isSuccess()){
                    BabyList data = babyListBaseModule.getData();
                    // Each missing level, the data or its item list, falls to the same null and -1
                    // result as a rejection or a transport error, so the view can treat -1 as no
                    // page loaded. For example, a request for page 2 that returns last_page 5
                    // gives the items and 5, and the view can compare 2 with 5 to decide whether
                    // to request more.
                    if (data!=null){
                        int lastPage = data.getLast_page();
                        List<BabyList.DataBean> goods = data.getData();
                        if (goods!=null){
                            view.babySuccess(goods,lastPage);
                        }else{
                            view.babySuccess(null,-1);
                        }
                    }else {
                        view.babySuccess(null,-1);
                    }
                }else {
                    view.babySuccess(null,-1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.babySuccess(null,-1);
                }
            }
        });
    }
}
