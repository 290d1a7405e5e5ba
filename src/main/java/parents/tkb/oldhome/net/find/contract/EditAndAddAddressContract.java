package parents.tkb.oldhome.net.find.contract;

import com.example.corlibmodule.mvp.BaseContract;

public interface EditAndAddAddressContract {


    interface IView extends BaseContract.BaseView{
        void AddSuccess(boolean b);
        void EditSuccess(boolean b);
        void DelSuccess(boolean b);
    }

    interface IPresenter{
        /**
         * Every field, including the is_default flag, is passed as a string. Edit and delete name
         * an existing entry by address_id.
         */
        void AddAddress(String true_name,String mob_phone,String area_info,String address,String is_default);
        void EditAddress(String address_id,String true_name,String mob_phone,String area_info,String address,String is_default);
        void DelAddress(String address_id);
    }
}
