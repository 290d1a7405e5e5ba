/*
 * Lists the device contacts and lets the user add any of them as a friend. initData asks the
 * presenter for system contacts, which arrive in systemContactsSuccess and fill list. The search
 * action filters list locally into searchResults and shows the matches through a new adapter. An
 * empty query rebuilds the adapter over the full list. Each adapter's add callback shows progress
 * and calls presenter.addFriend, and onInviteResult hides the progress again.
 */
package parents.tkb.oldhome.net.friend.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.bean.PhoneInfo;
import com.example.corlibmodule.utils.ScreenUtils;
import com.example.corlibmodule.view.ClearEditView;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.friend.adapter.PhoneContractAdapter;
import parents.tkb.oldhome.net.friend.bean.PhoneData;
import parents.tkb.oldhome.net.friend.contract.PhoneContract;
import parents.tkb.oldhome.net.friend.presenter.PhoneContractPresenter;

public class PhoneContractActivity extends MyBaseRxActivity<PhoneContractPresenter> implements PhoneContract.PhoneView {
    
    
    private RecyclerView rv_phone_contract;
    private ClearEditView cev_search;
    PhoneContractAdapter phoneAdapter;
    /**
     * Full contact list. The first adapter is built over this same object, so the list is filled
     * in place.
     */
    private List<PhoneInfo> list;
    /**
     * Reused by every search: it is cleared, then refilled with the matches.
     */
    List<PhoneInfo> searchResults = new ArrayList<>();
    
    @Override
    public void initView() {
        rv_phone_contract = findViewById(R.id.rv_phone_contract);
        cev_search = findViewById(R.id.cev_search);
        list = new ArrayList<>();
        phoneAdapter = new PhoneContractAdapter(this, list);
        rv_phone_contract.setLayoutManager(new LinearLayoutManager(this));
        rv_phone_contract.setAdapter(phoneAdapter);
        // The add callback belongs to one adapter, so each place that builds a new adapter has to
        // attach it again.
        phoneAdapter.setAddLinsenter((position, mobile) -> {
            showProgress();
            presenter.addFriend(position, mobile);
        });
        cev_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索键
                ScreenUtils.hideSoftInput(cev_search);
                String content = cev_search.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    // Blank input restores the full list. Returning false leaves the editor's
                    // default action to run.
                    phoneAdapter = new PhoneContractAdapter(this, list);
                    rv_phone_contract.setLayoutManager(new LinearLayoutManager(this));
                    rv_phone_contract.setAdapter(phoneAdapter);
                    phoneAdapter.setAddLinsenter((position, mobile) -> {
                        showProgress();
                        presenter.addFriend(position, mobile);
                    });
                    return false;
                }
                search(content);
                return true;
            }
            return false;
        });
    }
    
    private void search(String content){
        searchResults.clear();
        for (PhoneInfo phoneInfo : list) {
            // Plain case-sensitive substring match on name or number. Example: "138" matches the
            // number "13812345678".
            if (phoneInfo.getName().contains(content) || phoneInfo.getNumber().contains(content)){
                searchResults.add(phoneInfo);
            }
        }
        // A position passed to addFriend from this adapter indexes searchResults, not list.
        phoneAdapter = new PhoneContractAdapter(this, searchResults);
        rv_phone_contract.setLayoutManager(new LinearLayoutManager(this));
        rv_phone_contract.setAdapter(phoneAdapter);
        phoneAdapter.setAddLinsenter((position, mobile) -> {
            showProgress();
            presenter.addFriend(position, mobile);
        });
    }
    
    @Override
    public void initData() {
        presenter.getSystemContacts(this);
    }
    
    @Override
    public int getLayout() {
        return R.layout.activity_phone_contract;
    }
    
    @Override
    protected PhoneContractPresenter createPresenter() {
        return new PhoneContractPresenter();
    }
    
    @Override
    public void contactsSuccess(List<PhoneData> data) {

    }

    @Override
    public void systemContactsSuccess(List<PhoneInfo> data) {
        // A null or empty reply keeps the current rows. phoneAdapter is whichever adapter was set
        // most recently.
        if (data != null && data.size() > 0){
            list.clear();
            list.addAll(data);
        }
        phoneAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void fail() {
        
    }
    
    @Override
    public void onInviteResult(int position, boolean isSuccess) {
        // Only the progress shown by the add tap is ended; the row data is left untouched.
        hideProgress();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's subscription is cancelled only if still active when the screen is
        // destroyed.
        if (!presenter.subscription.isUnsubscribed()){
            presenter.subscription.unsubscribe();
        }
    }
}
