/*
 * Declares a no-argument address request and the view callback that receives the addresses as a
 * list of beans.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.find.bean.MyAddress;

public interface MyAddressContract {
    interface IView extends BaseContract.BaseView{
        void AddressListSuccess(List<MyAddress.ListBean> beans);
    }

    interface IPresenter{
        void getAddress();
    }
}
