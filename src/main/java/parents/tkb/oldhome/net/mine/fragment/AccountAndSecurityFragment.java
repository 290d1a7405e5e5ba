/*
 * Shows the signed-in user's phone number and routes to two password screens. The login-password
 * row swaps ChangePasswordFragment into the same container with back-stack support, while the
 * payment-password row starts SetPayPswActivity. Neither path makes a network call from this
 * class.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.mvp.RxPresenter;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.mine.activity.SetPayPswActivity;
import parents.tkb.oldhome.net.utils.UserManager;

public class AccountAndSecurityFragment extends MyBaseRxFragment implements View.OnClickListener{

    private TextView tvPhoneNumber;
    private LinearLayout llChangePassword;
    private LinearLayout ll_change_pay;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_and_security;
    }

    @Override
    protected void initView() {
        tvPhoneNumber = rootView.findViewById(R.id.tv_phone_number);
        llChangePassword = rootView.findViewById(R.id.ll_change_password);
        ll_change_pay = rootView.findViewById(R.id.ll_change_pay);

        // Listeners are attached here because the row fields are only non-null after the
        // findViewById calls above.
        setListener();
    }

    @Override
    protected void initData() {
        super.initData();
        UserInfo userInfo= UserManager.getInstance().getUserInfo();
        // With no cached user, the phone label keeps whatever text the layout gave it.
        if (userInfo!=null){
            tvPhoneNumber.setText(userInfo.getPhone());
        }
    }

    private void setListener() {
        llChangePassword.setOnClickListener(this);
        ll_change_pay.setOnClickListener(this);
    }

    @Override
    protected RxPresenter createPresenter() {
        // This screen has no presenter, so nothing in this class may call through the presenter
        // field.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_change_password:
                // addToBackStack lets the back key return from the password form to this screen.
                // The replace targets mine_item_container, so the hosting activity's layout must
                // contain a view with that id.
                getFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.mine_item_container, new ChangePasswordFragment())
                        .commit();
                break;
            case R.id.ll_change_pay:
                startActivity(new Intent(getActivity(), SetPayPswActivity.class));
                break;
            default:
                break;
        }
    }
}
