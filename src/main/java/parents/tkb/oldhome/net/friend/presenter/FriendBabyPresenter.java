/*
 * Loads one page of another user's item list for a classify filter and passes the items and the
 * last page number to the view. A rejected response or a stream error is reported through the same
 * callback as null items with a last page of -1.
 */
package parents.tkb.oldhome.net.friend.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.BabyList;
import parents.tkb.oldhome.net.http.FriendHttp;
import parents.tkb.oldhome.net.main.contract.MyBabyContract;

public class FriendBabyPresenter extends RxPresenter<MyBabyContract.IView> implements MyBabyContract.IPresenter {
    public void getMyBaby(String user_id, int classify, int page) {
        FriendHttp.getUserBabyList(user_id,classify,page).compose(view.bind())
                .subscribe(new MySubscribe<BaseModule<BabyList>>() {
                    @Override
                    public void onNext(BaseModule<BabyList> babyListBaseModule) {
                        if (babyListBaseModule.isSuccess()){
                            BabyList data = babyListBaseModule.getData();
                            if (data!=null){
                                List<BabyList.DataBean> goodsList = data.getData();
                                // The server's last page number travels with the items, so the
                                // caller can compare it with the page it asked for.
                                int lastPage = data.getLast_page();
                                view.babyListSuccess(goodsList,lastPage);
                            }
                        }else {
                            // A last page of -1 together with null items marks a failed load.
                            view.babyListSuccess(null,-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs first, and then the view is
                        // given the same failure values as a rejected response.
                        super.onError(e);
                        if (view!=null){
                            view.babyListSuccess(null,-1);
                        }
                    }
                });
    }
}
