/*
 * Sets a new payment password using a verification code and shares ChangePasswordContract.IView,
 * so its callbacks match the login-password screen. newInstance stores a "type" argument, and type
 * "1" swaps the title for the forgotten-payment-password wording. Both the code request and the
 * change request show progress, which the matching callback hides. A successful change closes the
 * hosting activity.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.SendVerifyCodeView;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.mine.contract.ChangePasswordContract;
import parents.tkb.oldhome.net.mine.presenter.ChangePayPasswordPresenter;
import parents.tkb.oldhome.net.utils.UserManager;

public class ChangePayPasswordFragment extends MyBaseRxFragment<ChangePayPasswordPresenter> implements ChangePasswordContract.IView, View.OnClickListener {

    private TextView tvPhone;
    private SendVerifyCodeView tvGetVerifyCode;
    private TextView tvDetermine;
    private EditText etCode;
    private EditText etNewPassword;
    private UserInfo userInfo;
    private TextView tv_title;

    /**
     * The type travels in the arguments Bundle, which Android keeps when it recreates a fragment,
     * unlike constructor parameters or plain fields.
     */
    public static ChangePayPasswordFragment newInstance(String type) {
        ChangePayPasswordFragment changePayPasswordFragment = new ChangePayPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            changePayPasswordFragment.setArguments(bundle);
        return changePayPasswordFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pay_password;
    }

    @Override
    protected void initView() {
        tvPhone = rootView.findViewById(R.id.tv_phone);
        tvGetVerifyCode = rootView.findViewById(R.id.tv_get_verify_code);
        tvDetermine = rootView.findViewById(R.id.tv_determine);
        etCode = rootView.findViewById(R.id.et_code);
        tv_title = rootView.findViewById(R.id.tv_title_center);
        etNewPassword = rootView.findViewById(R.id.et_new_password);

        setListener();
    }

    @Override
    protected void initData() {
        super.initData();

        userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            tvPhone.setText(userInfo.getPhone());
        }
        // With no arguments, or with any type other than "1", the title keeps its layout text. For
        // example, newInstance("1") shows the forgotten-password title, while newInstance("0")
        // leaves it unchanged.
        if (getArguments() != null) {
            if (TextUtils.equals(getArguments().getString("type"), "1")) {
                tv_title.setText("忘记支付密码");
            }
        }
    }

    private void setListener() {
        tvGetVerifyCode.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verify_code:
                // Progress is shown before the code request, and CodeSuccess hides it on both
                // outcomes.
                showProgress();
                presenter.getCode();
                break;
            case R.id.tv_determine:
                verify();
                break;
            default:
                break;
        }
    }

    /**
     * Checks stop at the first failure with a toast. The code is only checked for being non-empty.
     * The payment password must be exactly 6 characters, so "12345" and "1234567" are both
     * rejected. There is no confirmation field on this screen.
     */
    private void verify() {
        String code = etCode.getText().toString();
        String psw = etNewPassword.getText().toString();
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            UiUtil.showToast("密码不能为空");
            return;
        }
        if (psw.length() != 6) {
            UiUtil.showToast("请设置6位长度密码");
            return;
        }
        presenter.changePsw(code, psw);
        // Every failed check returns before this point, so changeSuccess is the only place that
        // hides this spinner.
        showProgress();
    }

    @Override
    protected ChangePayPasswordPresenter createPresenter() {
        return new ChangePayPasswordPresenter();
    }

    @Override
    public void changeSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            UiUtil.showToast("修改支付密码成功");
            // Success closes the whole hosting activity, not just this fragment. Failure only
            // hides the spinner and leaves the form open with no message.
            getActivity().finish();
        }
    }

    @Override
    public void CodeSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            tvGetVerifyCode.onSendSuccess();
        } else {
            tvGetVerifyCode.onSendFail();
        }
    }
}
