/*
 * Fetches the about-us content for its view in one request: getAboutUs ties the call to
 * view.bind(), and the view's getAboutUsSuccess gets true with the returned data on a successful
 * response, or false with null otherwise.
 */
package parents.tkb.oldhome.net.mine.presenter;

import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.AboutUs;
import parents.tkb.oldhome.net.mine.contract.AboutUsContract;

/**
 * 关于我们
 */
public class AboutUsPresenter extends RxPresenter<AboutUsContract.IView> implements AboutUsContract.IPresenter {
    @Override
    public void getAboutUs() {
        MineHttp.getAboutUs().compose(view.bind()).subscribe(new MySubscribe<BaseModule<AboutUs>>() {
            @Override
            public void onNext(BaseModule<AboutUs> objectBaseModule) {
                // A successful response forwards getData() as is, so the view can still get true
                // together with a null body.
                if (objectBaseModule.isSuccess()){
                    view.getAboutUsSuccess(true,objectBaseModule.getData());
                }else {
                    view.getAboutUsSuccess(false,null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view!=null){
                    view.getAboutUsSuccess(false,null);
                }
            }
        });
    }
}
