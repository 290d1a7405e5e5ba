/*
 * Declares add, edit and delete address requests, each answered by its own success-flag callback.
 * Edit takes the add fields after an address id, and delete takes only the id.
 */
package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface EditAndAddAddressContract {


    interface IView extends BaseContract.BaseView{
        void AddSuccess(boolean isSuccess);
        void EditSuccess(boolean isSuccess);
        void DelSuccess(boolean isSuccess);
    }

    interface IPresenter{
        void AddAddress(String consignee,String address_a,String address_b,String mobile,String is_default);
        void EditAddress(String address_id,String consignee,String address_a,String address_b,String mobile,String is_default);
        void DelAddress(String address_id);
    }
}
