/*
 * Declares a view callback that receives a list of hot search strings. The presenter interface has
 * no methods.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

public interface FindSearchContract {

    interface IView extends BaseContract.BaseView {
        void HotListSuccess(List<String> hot_list);
    }

    interface IPresenter{

    }
}
