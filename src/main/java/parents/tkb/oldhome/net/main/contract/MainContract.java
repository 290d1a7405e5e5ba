/*
 * The presenter's getLocation takes an Activity, and the view receives a location through
 * AddressSuccess as a LocationDataBean.
 */
package parents.tkb.oldhome.net.main.contract;

import android.app.Activity;

import com.example.corlibmodule.mvp.BaseContract;
import com.example.mapmodule.bean.LocationDataBean;

public interface MainContract {

     interface IView extends BaseContract.BaseView {
        void AddressSuccess(LocationDataBean address);
    }

     interface IPresenter {
        void getLocation(Activity context);
    }

}
