/*
 * Loads one item's details and toggles its collected state, forwarding each result to the attached
 * view. Both methods subscribe through MySubscribe after compose(view.bind()), so a view must be
 * attached at call time. Failures reach the view as null details or a false flag rather than as
 * exceptions.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.find.bean.BabyDetails;
import parents.tkb.oldhome.net.find.contract.BabyDetailsContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class BabyDetailsPresenter extends RxPresenter<BabyDetailsContract.IView> implements BabyDetailsContract.IPresenter {
    @Override
    public void getBabyDetails(String good_id) {
        FindHttp.getBabyDetails(good_id).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<BabyDetails>>() {
                    @Override
                    public void onNext(BaseModule<BabyDetails> babyDetailsBaseModule) {
                        // Data from a successful response is passed on even if it is null, so
                        // detailsSuccess(null) can mean either a failure or an empty payload.
                        if (babyDetailsBaseModule.isSuccess()) {
                            BabyDetails data = babyDetailsBaseModule.getData();
                            view.detailsSuccess(data);
                        } else {
                            view.detailsSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.detailsSuccess(null);
                        }
                    }
                });
    }

    /**
     * The requested status is echoed back in every callback, success or not, so the view knows
     * which state change the result belongs to. No toast is shown on a server failure here, unlike
     * the add and edit methods.
     */
    public void collectionBaby(String id, int status) {
        FindHttp.collectionBaby(id, status).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.collectionSuccess(true, status);
                        }else{
                            view.collectionSuccess(false, status);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.collectionSuccess(false, status);
                        }
                    }
                });
    }
}
