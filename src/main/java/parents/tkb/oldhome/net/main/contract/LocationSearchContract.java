/*
 * Contract whose view and presenter interfaces add nothing beyond the base view.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface LocationSearchContract {

     interface IView extends BaseContract.BaseView {
    }

     interface IPresenter {
    }

}
