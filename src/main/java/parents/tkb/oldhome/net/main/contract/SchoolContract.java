/*
 * The presenter declares getClassType, and the view receives a list of ClassType entries through
 * classTypeSuccess.
 */
package parents.tkb.oldhome.net.main.contract;

import com.example.corlibmodule.bean.ClassType;
import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

public interface SchoolContract {

     interface IView extends BaseContract.BaseView {
        void classTypeSuccess(List<ClassType> beans);
    }

     interface IPresenter {
        void getClassType();
    }

}
