/*
 * Entry screen for adding friends. Its two click targets open a phone-contacts screen and a
 * search-by-phone screen, and it loads no data of its own.
 */
package parents.tkb.oldhome.net.friend.activity;

import android.content.Intent;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;

public class AddFriendActivity extends CommBaseActivity {
    @Override   //首先findview然后setlistener
    public void initView() {
        findViewById(R.id.ll_phone_contract).setOnClickListener(v ->
        {
            startActivity(new Intent(this, PhoneContractActivity.class));
        });

        findViewById(R.id.rl_search).setOnClickListener(v ->
        {
            startActivity(new Intent(this, SearchPhoneActivity.class));
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_friend;
    }
}
