/*
 * Sends add and edit requests for a listed item and loads the category list used to fill its form,
 * reporting each outcome back to the attached view. Each method builds a request through FindHttp,
 * ties it to the view with compose(view.bind()) and subscribes with a MySubscribe handler, so a
 * view must be attached when a method is called. A response that is not a success shows its
 * message as a toast before reporting false. A transport error reports false without a toast.
 * Results reach the view only through its callbacks; nothing is returned or cached here.
 */
package parents.tkb.oldhome.net.find.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.UiUtil;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.ShoppingBabyType;
import parents.tkb.oldhome.net.find.contract.AddAndEditBabyContract;
import parents.tkb.oldhome.net.http.FindHttp;

public class AddAndEditBabyPresenter extends RxPresenter<AddAndEditBabyContract.IView> implements AddAndEditBabyContract.IPresenter {
    /**
     * Makes exactly one AddSuccess call per response: true when isSuccess() holds, otherwise false
     * after the server message has been toasted.
     */
    public void addBaby(String title, int cate_id, String price, String intro, List<String> images) {
        FindHttp.addBaby(title, cate_id, price, intro, images).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.AddSuccess(true);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.AddSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, and the view check means a null view at
                        // error time skips the AddSuccess(false) call.
                        super.onError(e);
                        if (view != null) {
                            view.AddSuccess(false);
                        }
                    }
                });
    }

    /**
     * Same flow as addBaby, but goods_id picks the record to change and the result goes through
     * EditSuccess.
     */
    public void editBaby(String goods_id, String title, int cate_id, String price, String intro, List<String> images) {
        FindHttp.editBaby(goods_id, title, cate_id, price, intro, images).
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            view.EditSuccess(true);
                        } else {
                            UiUtil.showToast(objectBaseModule.getMessage());
                            view.EditSuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.EditSuccess(false);
                        }
                    }
                });
    }

    /**
     * Passes the server's category list to the view as received, and that list may itself be null.
     * A failed response, missing data and an error all report null, so the view gets the same
     * value in each case.
     */
    public void getBabyType() {
        FindHttp.getBabyType().
                compose(view.bind()).
                subscribe(new MySubscribe<BaseModule<ShoppingBabyType>>() {
                    @Override
                    public void onNext(BaseModule<ShoppingBabyType> listBaseModule) {
                        if (listBaseModule.isSuccess()) {
                            ShoppingBabyType data = listBaseModule.getData();
                            if (data != null) {
                                List<ShoppingBabyType.ListBean> list = data.getList();
                                view.babyTypeSuccess(list);
                            } else {
                                view.babyTypeSuccess(null);
                            }
                        } else {
                            view.babyTypeSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.babyTypeSuccess(null);
                        }
                    }
                });
    }
}
