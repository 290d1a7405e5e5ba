/*
 * Pairs the getAboutUs request with the getAboutUsSuccess callback, which carries a success flag
 * together with an AboutUs object.
 */
package parents.tkb.oldhome.net.mine.contract;

import com.example.corlibmodule.mvp.BaseContract;

import parents.tkb.oldhome.net.mine.bean.AboutUs;

public interface AboutUsContract {
    interface IView extends BaseContract.BaseView {
        //关于我们
        void getAboutUsSuccess(boolean success, AboutUs data);
    }

    interface IPresenter {
        //关于我们
        void getAboutUs();
    }
}
