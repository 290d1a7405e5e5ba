/*
 * Lets a user reset a password by phone: the code button sends an SMS-code request through the
 * presenter, and the confirm button checks all four fields locally before passing phone, code and
 * new password to the presenter. The presenter answers through the IView callbacks changeSuccess
 * and CodeSuccess, which either close the screen, show an error or update the code button. The
 * activity itself is the one TextWatcher on every edit field, so each keystroke in any field
 * restyles the code button and recomputes whether confirm is enabled.
 */
package parents.tkb.oldhome.net.login;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.RegularUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.SendVerifyCodeView;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.login.contract.ForgetPswContract;
import parents.tkb.oldhome.net.login.presenter.ForgetPswPresenter;

public class ForgetPswActivity extends MyBaseRxActivity<ForgetPswPresenter> implements ForgetPswContract.IView, View
        .OnClickListener,TextWatcher {

    private ImageView iv_forget_back;
    private EditText et_phone,et_code,et_psw,et_confirm_psw;
    private TextView tv_confirm;
    /**
     * Send-code button; its enabled state is read in onTextChanged to tell whether a send or
     * countdown is under way.
     */
    SendVerifyCodeView verifyCodeView;
    @Override
    protected ForgetPswPresenter createPresenter() {
        return new ForgetPswPresenter();
    }

    @Override
    public void initView() {
        iv_forget_back=findViewById(R.id.iv_forget_back);
        et_phone=findViewById(R.id.et_phone);
        et_code=findViewById(R.id.et_code);
        verifyCodeView=findViewById(R.id.tv_get_verify_code);
        // Binding needs et_phone already looked up, so it has to follow the findViewById above.
        verifyCodeView.bindEditText(et_phone);
        et_psw=findViewById(R.id.et_psw);
        et_confirm_psw=findViewById(R.id.et_confirm_psw);
        tv_confirm=findViewById(R.id.tv_confirm);
        setListener();
        addTextChangedListener();
    }

    private void addTextChangedListener() {
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        et_psw.addTextChangedListener(this);
        et_confirm_psw.addTextChangedListener(this);
    }

    private void setListener() {
        iv_forget_back.setOnClickListener(this);
        verifyCodeView.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // When the button's finish callback runs, it gets back the yellow and white look that
        // marks it as ready to tap again.
        verifyCodeView.setOnFinish(()->{
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(this,R.color.white));
        });
    }
    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_forget_back:
                finish();
                break;
            case R.id.tv_confirm:
                verify();
                break;
            case R.id.tv_get_verify_code:
                // Only when check() passes is the request sent and the button put into its sending
                // state; the phone number is read at click time.
                if (verifyCodeView.check()) {
                    presenter.getCode(et_phone.getText().toString());
                    verifyCodeView.onSending();
                }
                break;
            case R.id.tv_reg_web:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and returns before the
     * presenter is called. For example, a valid phone with the code "12345" stops at the code
     * check, because the code must be exactly 6 characters.
     */
    private void verify() {
        String phone=et_phone.getText().toString();
        String code=et_code.getText().toString();
        String psw=et_psw.getText().toString();
        String confirmPsw=et_confirm_psw.getText().toString();
        if (!RegularUtils.isMobileSimple(phone)) {
            UiUtil.showToast("请输入正确的手机号");
            return;
        }
        if (code.length() != 6) {
            UiUtil.showToast("验证码错误");
            return;
        }
        // EditText.length() is the length of the field's text, so "abc12" (5) is rejected and
        // "abc123" (6) passes.
        if (et_psw.length() < 6) {
            UiUtil.showToast("密码长度不能小于6位");
            return;
        }
        // TextUtils.equals compares the two strings by content, so the two entries must match
        // character for character.
        if (!TextUtils.equals(psw,confirmPsw)){
            UiUtil.showToast("两次输入密码不一致");
            return;
        }

        presenter.changePsw(phone,code,psw);
    }

    @Override
    public void changeSuccess(boolean isSuccess,String errorMsg) {
        if (isSuccess){
            UiUtil.showToast("修改成功");
            finish();
        }else {
            UiUtil.showToast(errorMsg);
        }
    }

    @Override
    public void CodeSuccess(boolean isSuccess) {
        if (isSuccess){
            verifyCodeView.onSendSuccess();
            verifyCodeView.setBackgroundResource(R.drawable.bg_empty_code);
            verifyCodeView.setTextColor(ContextCompat.getColor(ForgetPswActivity.this,R.color.global_text_color_hint));
        }else {
            verifyCodeView.onSendFail();
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(ForgetPswActivity.this,R.color.white));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While a code is being sent or counted down the button is disabled and keeps the dimmed
        // style.
        if (et_phone.getText().toString().length()>0&&verifyCodeView.isEnabled()){
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(ForgetPswActivity.this,R.color.white));
        }else {
            verifyCodeView.setBackgroundResource(R.drawable.bg_empty_code);
            verifyCodeView.setTextColor(ContextCompat.getColor(ForgetPswActivity.this,R.color.global_text_color_hint));
        }
        // Confirm only needs all four fields to be non-empty; their contents are checked later in
        // verify().
        boolean et_phone_ok=(et_phone.getText().toString().length()>0);
        boolean et_code_ok=(et_code.getText().toString().length()>0);
        boolean et_psw_ok=(et_psw.getText().toString().length()>0);
        boolean et_confirm_psw_ok=(et_confirm_psw.getText().toString().length()>0);
        if (et_phone_ok&et_code_ok&et_psw_ok&et_confirm_psw_ok) tv_confirm.setEnabled(true);
        else
            tv_confirm.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
