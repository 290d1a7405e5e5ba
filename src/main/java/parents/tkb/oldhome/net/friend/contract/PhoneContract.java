/*
 * Phone-contacts contract: the view receives server contacts, device contacts and per-row invite
 * results, and the presenter requests contacts with a token.
 */
package parents.tkb.oldhome.net.friend.contract;

import com.example.corlibmodule.bean.PhoneInfo;
import com.example.corlibmodule.mvp.BaseContract;

import java.util.List;

import parents.tkb.oldhome.net.friend.bean.PhoneData;

public interface PhoneContract {
    interface PhoneView extends BaseContract.BaseView{
        void contactsSuccess(List<PhoneData> beans);
        void fail();
        void systemContactsSuccess(List<PhoneInfo> phoneInfos);
        /**
         * position is the list row the invite result belongs to.
         */
        void onInviteResult(int position,boolean isSuccess);
    }
    interface PhonePersenter {
        void getContacts(String token);
    }
}
