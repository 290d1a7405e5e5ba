/*
 * Changes the login password using a verification code. Tapping the send button asks the presenter
 * for a code, and the later CodeSuccess callback tells SendVerifyCodeView whether sending worked.
 * Tapping confirm runs the local checks in verify. Only if every check passes is the change
 * request sent and a progress indicator shown, which changeSuccess hides.
 */
package parents.tkb.oldhome.net.mine.fragment;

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
import parents.tkb.oldhome.net.mine.presenter.ChangePasswordPresenter;
import parents.tkb.oldhome.net.utils.UserManager;

public class ChangePasswordFragment extends MyBaseRxFragment<ChangePasswordPresenter> implements ChangePasswordContract.IView,View.OnClickListener {

    private TextView tvPhone;
    private SendVerifyCodeView tvGetVerifyCode;
    private TextView tvDetermine;
    private EditText etCode;
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    /**
     * Cached from UserManager in initData; only the phone number is read from it here.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected void initView() {
        tvPhone = rootView.findViewById(R.id.tv_phone);
        tvGetVerifyCode = rootView.findViewById(R.id.tv_get_verify_code);
        tvDetermine = rootView.findViewById(R.id.tv_determine);
        etCode = rootView.findViewById(R.id.et_code);
        etNewPassword = rootView.findViewById(R.id.et_new_password);
        etNewPasswordAgain = rootView.findViewById(R.id.et_new_password_again);

        setListener();
    }

    @Override
    protected void initData() {
        super.initData();

        userInfo= UserManager.getInstance().getUserInfo();
        if (userInfo!=null){
            tvPhone.setText(userInfo.getPhone());
        }
    }

    private void setListener() {
        tvGetVerifyCode.setOnClickListener(this);
        tvDetermine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_verify_code:
                // No progress indicator is shown for the code request. The button's state changes
                // only when CodeSuccess arrives.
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
     * Checks run in order and stop at the first failure with a toast, so each tap shows at most
     * one message. For example, code "12345" passes the empty check but fails the length-6 check,
     * and the password fields are never examined.
     */
    private void verify() {
        String code = etCode.getText().toString();
        String psw = etNewPassword.getText().toString();
        String confirmPsw = etNewPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(code)){
            UiUtil.showToast("验证码不能为空");
            return;
        }
        if (code.length()!=6){
            UiUtil.showToast("验证码错误");
            return;
        }
        if (TextUtils.isEmpty(psw)){
            UiUtil.showToast("密码不能为空");
            return;
        }
        // The new password must have at least 6 characters, and longer values are accepted. The
        // code, by contrast, must be exactly 6.
        if (psw.length()<6){
            UiUtil.showToast("密码长度不能小于6位");
            return;
        }
        if (TextUtils.isEmpty(confirmPsw)){
            UiUtil.showToast("请再次输入密码");
            return;
        }
        // TextUtils.equals compares content, so two separately typed strings with the same
        // characters count as equal.
        if (!TextUtils.equals(psw, confirmPsw)){
            UiUtil.showToast("两次输入密码不一致");
            return;
        }
        presenter.changePsw(code,psw, confirmPsw);
        // Progress is shown only after the request is sent. Every failed check returns before this
        // point, so a spinner never appears without a request whose changeSuccess will hide it.
        showProgress();

    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter();
    }

    @Override
    public void changeSuccess(boolean isSuccess) {
        hideProgress();
        // On failure the spinner is hidden with no message and the form keeps what was typed. On
        // success the user stays on this screen.
        if (isSuccess){
            UiUtil.showToast("修改密码成功");
        }
    }

    @Override
    public void CodeSuccess(boolean isSuccess) {
        if (isSuccess){
            // SendVerifyCodeView itself decides what a successful or failed send means for its
            // display.
            tvGetVerifyCode.onSendSuccess();
        }else {
            tvGetVerifyCode.onSendFail();
        }
    }
}
