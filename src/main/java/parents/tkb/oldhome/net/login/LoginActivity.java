/*
 * Login screen with two modes: SMS login (phone plus code) and password login, switched by the
 * tv_psw_login control. The fastLoginMode flag is the shared state: onClick reads it to choose
 * which fields to validate and send, and onTextChanged reads it to choose which fields enable the
 * login button. Requests go through the presenter with a progress indicator shown first, and the
 * CodeSuccess and LoginSuccess callbacks hide it again. The screen also links to registration,
 * password reset and two web pages of terms.
 */
package parents.tkb.oldhome.net.login;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.SendVerifyCodeView;

import parents.tkb.oldhome.net.MainActivity;
import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.login.contract.LoginContract;
import parents.tkb.oldhome.net.login.presenter.LoginPresenter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.web.WebActivity;

public class LoginActivity extends MyBaseRxActivity<LoginPresenter> implements LoginContract.IView, View
        .OnClickListener, TextWatcher {
    SendVerifyCodeView verifyCodeView;
    TextView loginButton, regButton, forgetPswButton;
    LinearLayout fastLoginLayout, pswLoginLayout;
    private EditText et_phone, et_code, et_user_phone, et_user_psw;
    TextView pswLoginSwitch;
    /**
     * true means SMS mode; only the tv_psw_login click changes it.
     */
    boolean fastLoginMode = true;

    @Override
    public void initView() {
        pswLoginSwitch = findViewById(R.id.tv_psw_login);
        forgetPswButton = findViewById(R.id.tv_forget_psw);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        fastLoginLayout = findViewById(R.id.ll_fast);
        pswLoginLayout = findViewById(R.id.ll_psw);
        et_user_phone = findViewById(R.id.et_user_phone);
        et_user_psw = findViewById(R.id.et_user_psw);
        verifyCodeView = findViewById(R.id.tv_get_verify_code);
        verifyCodeView.bindEditText(et_phone);
        loginButton = findViewById(R.id.tv_login);
        regButton = findViewById(R.id.tv_reg);
        setLinsenter();
        addTextChangedListener();
    }

    private void addTextChangedListener() {
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        et_user_phone.addTextChangedListener(this);
        et_user_psw.addTextChangedListener(this);
    }

    private void setLinsenter() {
        pswLoginSwitch.setOnClickListener(this);
        verifyCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        regButton.setOnClickListener(this);
        forgetPswButton.setOnClickListener(this);
        // When the countdown finishes, the code button gets back the yellow and white style that
        // marks it as usable.
        verifyCodeView.setOnFinish(() -> {
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(this, R.color.white));
        });
        TextView tv_reg_web = findViewById(R.id.tv_reg_web);
        tv_reg_web.setOnClickListener(v -> {
            String url = CorLib.getBaseUrl() + AppConstant.protocol;
            LogUtils.i("协议地址：" + url);
            WebActivity.startActivity(this, url, tv_reg_web.getText().toString());
        });
        // Opens the AppConstant.yinsi_agree page with a fixed title rather than the link's text.
        TextView tv_reg_yinsi = findViewById(R.id.tv_reg_yinsi);
        tv_reg_yinsi.setOnClickListener(v -> {
            String url = CorLib.getBaseUrl() + AppConstant.yinsi_agree;
            LogUtils.i("协议地址：" + url);
            WebActivity.startActivity(this, url, "隐私条款");
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Progress is shown before the request and hidden in LoginSuccess. Callers pass "" for
     * whichever of password or code the mode does not use.
     */
    private void signIn(String phone, String psw, String code, boolean isFastLogin) {
        showProgress();
        presenter.Login(phone, psw, code, isFastLogin);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_forget_psw:
                startActivity(new Intent(this, ForgetPswActivity.class));
                break;
            case R.id.tv_get_verify_code:
                // The progress shown here is hidden in CodeSuccess, whether the send succeeded or
                // failed.
                if (verifyCodeView.check()) {
                    String mobile = et_phone.getText().toString();
                    showProgress();
                    presenter.getVerifyCode(mobile);
                    verifyCodeView.onSending();
                }
                break;
            case R.id.tv_login:
                // SMS mode needs a code of exactly 6 characters, so "12345" gets a toast and no
                // request. Password mode needs at least 6 password characters. Neither branch
                // checks the phone number here.
                if (fastLoginMode) {
                    if (et_code.getText().toString().length() != 6) {
                        UiUtil.showToast("验证码有误");
                        return;
                    }
                    signIn(et_phone.getText().toString(), "", et_code.getText().toString(), fastLoginMode);
                } else {
                    if (et_user_psw.getText().toString().length() < 6) {
                        UiUtil.showToast("密码长度不能小于6位");
                        return;
                    }
                    signIn(et_user_phone.getText().toString(), et_user_psw.getText().toString(), "",
                            fastLoginMode);
                }
                break;
            case R.id.tv_psw_login:
                // The mode is chosen by comparing the switch's current text with the
                // password-login label. Each branch sets the other label, so the next tap switches
                // back.
                if (TextUtils.equals(pswLoginSwitch.getText().toString(), "密码登录")) {
                    fastLoginMode = false;
                    fastLoginLayout.setVisibility(View.GONE);
                    pswLoginLayout.setVisibility(View.VISIBLE);
                    pswLoginSwitch.setText("短信登录");
                    // The text watcher only fires on edits, so the button state is worked out
                    // again from the password fields.
                    loginButton.setEnabled(et_user_phone.getText().toString().length() > 0
                            & et_user_psw.getText().toString().length() > 0);
                } else {
                    // Back to SMS mode; the login button is recomputed from the phone and code
                    // fields, as in the password branch.
                    fastLoginMode = true;
                    fastLoginLayout.setVisibility(View.VISIBLE);
                    pswLoginLayout.setVisibility(View.GONE);
                    pswLoginSwitch.setText("密码登录");
                    boolean et_phone_ok = (et_phone.getText().toString().length() > 0);
                    boolean et_code_ok = (et_code.getText().toString().length() > 0);
                    if (et_phone_ok & et_code_ok) loginButton.setEnabled(true);
                    else
                        loginButton.setEnabled(false);
                }
                break;
            case R.id.tv_reg:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void CodeSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            UiUtil.showToast("获取成功");
            verifyCodeView.onSendSuccess();
            verifyCodeView.setBackgroundResource(R.drawable.bg_empty_code);
            verifyCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.global_text_color_hint));
        } else {
            UiUtil.showToast("获取验证码失败");
            verifyCodeView.onSendFail();
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
        }
    }

    @Override
    public void LoginSuccess(boolean isLoinSuccess, String errorMsg) {
        hideProgress();
        if (isLoinSuccess) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (TextUtils.equals(errorMsg, "环信无此用户")) {
            presenter.regIM();
        } else {
            UiUtil.showToast((errorMsg));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * All four fields share this watcher, so an edit in a hidden field still lands here, but only
     * the fields of the current mode decide the button state. For example, in SMS mode a phone
     * number with an empty code leaves login disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fastLoginMode) {
            // While a code is being sent or counted down the button is disabled and stays dimmed.
            if (et_phone.getText().toString().length() > 0 && verifyCodeView.isEnabled()) {
                verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
                verifyCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
            } else {
                verifyCodeView.setBackgroundResource(R.drawable.bg_empty_code);
                verifyCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.global_text_color_hint));
            }
            boolean et_phone_ok = (et_phone.getText().toString().length() > 0);
            boolean et_code_ok = (et_code.getText().toString().length() > 0);
            if (et_phone_ok & et_code_ok) loginButton.setEnabled(true);
            else
                loginButton.setEnabled(false);
        } else {
            // Password mode only needs both fields to be non-empty; the length rule is checked
            // when login is tapped.
            boolean et_user_phone_ok = (et_user_phone.getText().toString().length() > 0);
            boolean et_user_psw_ok = (et_user_psw.getText().toString().length() > 0);
            if (et_user_phone_ok & et_user_psw_ok) loginButton.setEnabled(true);
            else
                loginButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
