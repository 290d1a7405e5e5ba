/*
 * Manages the user's baby listings: loading them page by page, deleting one and marking one as
 * sold. Deletion and the sold marking share the delSuccess callback, so the view gets the same
 * true or false signal for both and cannot tell from it which action finished. Both write actions
 * show a fixed success toast, or the server's message on refusal; on a network error they report
 * false without a toast.
 */
package parents.tkb.oldhome.net.main.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.main.contract.MyBabyContract;

public class MyBabyPresenter extends RxPresenter<MyBabyContract.IView> implements MyBabyContract.IPresenter {


    /**
     * Loads one page of the user's baby listings of the given type. The view gets the list with
     * last_page, or null and -1 on a server refusal, a reply without data or a network error.
     */
    public void getMyBaby(int type,int pageNum) {
        // type and pageNum are passed to MineHttp unchanged, with no range check here.
        MineHttp.getMyBabyList(type,pageNum)
                .compose(view.<BaseModule<BabyList>>bind())
                .subscribe(new MySubscribe<BaseModule<BabyList>>() {
                    @Override
                    public void onNext(BaseModule<BabyList> babyListBaseModule) {
                        if (babyListBaseModule.isSuccess()) {
                            BabyList data = babyListBaseModule.getData();
                            if (data != null) {
                               // data.getData() is not null-checked; whatever it returns goes to
                               // the view with last_page.
                               List<BabyList.DataBean> list =  data.getData();
                               int last_page = data.getLast_page();
                                view.babyListSuccess(list,last_page);
                            } else {
                                view.babyListSuccess(null,-1);
                            }
                        } else {
                            view.babyListSuccess(null,-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(view!=null){
                            view.babyListSuccess(null,-1);
                        }
                    }
                });

    }

    /**
     * good_id identifies the listing; the server decides whether deletion succeeds, and its
     * refusal message is shown as it arrives.
     */
    public void delMyBaby(int good_id) {
        MineHttp.delBaby(good_id)
                .compose(view.<BaseModule<Object>>bind())
                .subscribe(new MySubscribe<BaseModule<Object>>()
                    {
                        @Override
                        public void onNext(BaseModule<Object> objectBaseModule) {
                            if(objectBaseModule.isSuccess()){
                                UiUtil.showToast("删除成功");
                                view.delSuccess(true);
                            }else{
                                UiUtil.showToast(objectBaseModule.getMessage());
                                view.delSuccess(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network error reports false without a toast, unlike the
                            // refused-reply branch, which shows the server message.
                            super.onError(e);
                            if(view!=null){
                                view.delSuccess(false);
                            }
                        }
                    }
                        );
    }

    /**
     * Marks the listing sold through setDownBaby but reports through delSuccess, the same callback
     * delMyBaby uses, so a view handling both must track which action it started.
     */
    public void downMyBaby(int good_id) {
        MineHttp.setDownBaby(good_id).compose(view.<BaseModule<Object>>bind()).subscribe(
                 new MySubscribe<BaseModule<Object>>(){
                     @Override
                     public void onNext(BaseModule<Object> objectBaseModule) {
                         if(objectBaseModule.isSuccess()){
                             UiUtil.showToast("设置售出成功");
                             view.delSuccess(true);
                         }else {
                             UiUtil.showToast(objectBaseModule.getMessage());
                             view.delSuccess(false);
                         }
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                         // Same failure path as delMyBaby: false with no toast, and only while a
                         // view is attached.
                         if (view != null) {
                             view.delSuccess(false);
                         }
                     }
                 }
        );
    }
}
