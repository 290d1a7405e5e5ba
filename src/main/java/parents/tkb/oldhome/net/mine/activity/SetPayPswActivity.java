package parents.tkb.oldhome.net.mine.activity;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.fragment.ChangePayPasswordFragment;

/**
 * Sets a new pay password with an SMS code (account security, or "forgot" while paying). The
 * fragment closes this screen once the password is saved.
 */
public class SetPayPswActivity extends CommBaseActivity {

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_set_pay_password, ChangePayPasswordFragment.newInstance("1")).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_pay_password;
    }
}
