/*
 * Runs the sign-up screen: a phone number, a texted code, a password and its confirmation, plus
 * links to the agreement and privacy pages. initView finds the views, registers the activity as
 * click listener and as text watcher on the four fields, so every edit passes through
 * onTextChanged. Clicks are routed by view id in onClick. The code button calls presenter.getCode,
 * and the presenter answers through CodeSuccess, which updates the button's state and style. The
 * register button runs verify, and only then presenter.register, whose answer comes back through
 * registerSuccess.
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

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.RegularUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.SendVerifyCodeView;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.login.contract.RegisterContract;
import parents.tkb.oldhome.net.login.presenter.RegisterPresenter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.web.WebActivity;

public class RegisterActivity  extends MyBaseRxActivity<RegisterPresenter> implements
        RegisterContract.IView,View.OnClickListener, TextWatcher{

    private ImageView iv_reg_back;
    private EditText et_phone;
    private EditText et_code;
    SendVerifyCodeView verifyCodeView;
    private EditText et_psw;
    private EditText et_confirm_psw;
    private TextView tv_reg;
    private TextView tv_reg_web;
    private TextView tv_reg_yinsi;

    @Override
    public void initView() {
        iv_reg_back = findViewById(R.id.iv_reg_back);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        verifyCodeView = findViewById(R.id.tv_get_verify_code);
        // Ties the code button to the phone field; the check() call in onClick runs on this bound
        // button.
        verifyCodeView.bindEditText(et_phone);
        et_psw = findViewById(R.id.et_psw);
        et_confirm_psw = findViewById(R.id.et_confirm_psw);
        tv_reg = findViewById(R.id.tv_reg);
        tv_reg_web = findViewById(R.id.tv_reg_web);
        tv_reg_yinsi = findViewById(R.id.tv_reg_yinsi);
        // Listeners are attached only after every findViewById above, because both helpers use
        // these fields and would hit null otherwise.
        setListener();
        addTextChangedListener();
    }

    /**
     * The activity is the one watcher for all four fields, so an edit in any of them re-runs the
     * full check in onTextChanged.
     */
    private void addTextChangedListener() {
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        et_psw.addTextChangedListener(this);
        et_confirm_psw.addTextChangedListener(this);
    }

    private void setListener() {
        iv_reg_back.setOnClickListener(this);
        verifyCodeView.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
        tv_reg_yinsi.setOnClickListener(this);
        tv_reg_web.setOnClickListener(this);
        // When the button signals finish, it gets the yellow background and white text again, the
        // same style a failed send gives in CodeSuccess.
        verifyCodeView.setOnFinish(() -> {
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(this, R.color.white));
        });


    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        // Cases match the ids bound in setListener; the code button's id is tv_get_verify_code,
        // not the field name.
        switch (v.getId()) {
            case R.id.iv_reg_back:
                finish();
                break;
            case R.id.tv_get_verify_code:
                // A code is requested and onSending called only when the bound button's check()
                // passes; otherwise the click does nothing.
                if (verifyCodeView.check()) {
                    presenter.getCode(et_phone.getText().toString());
                    verifyCodeView.onSending();
                }
                break;
            case R.id.tv_reg:
                verify();
                break;
            case R.id.tv_reg_web:
                // The page address is the library base URL followed by the protocol path constant,
                // and the link's own text becomes the page title.
                String url = CorLib.getBaseUrl() + AppConstant.protocol;
                LogUtils.i("协议地址：" + url);
                WebActivity.startActivity(this, url, tv_reg_web.getText().toString());
                break;
            case R.id.tv_reg_yinsi:
                // Same pattern with the privacy path, but the title is a fixed string instead of
                // the link text.
                String url2 = CorLib.getBaseUrl() + AppConstant.yinsi_agree;
                LogUtils.i("协议地址：" + url2);
                WebActivity.startActivity(this, url2, "隐私条款");
                break;
        }
    }


    /**
     * Checks run in order and the first failure shows one toast and returns, so register is sent
     * only when all five checks pass; the arguments go in the presenter's (phone, password, code)
     * order.
     */
    private void verify() {
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        String psw = et_psw.getText().toString();
        String confirmPsw = et_confirm_psw.getText().toString();
        if (!RegularUtils.isMobileSimple(phone)) {
            UiUtil.showToast("请输入正确的手机号");
            return;
        }
        // The code must be exactly six characters, so "12345" or "1234567" is refused here before
        // any request.
        if (code.length() != 6) {
            UiUtil.showToast("验证码错误");
            return;
        }
        // et_psw.length() is the field's text length, the same as psw.length(); "abc12" (5) is
        // refused, "abc123" (6) passes.
        if (et_psw.length() < 6) {
            UiUtil.showToast("密码长度不能小于6位");
            return;
        }
        if (TextUtils.isEmpty(confirmPsw)) {
            UiUtil.showToast("请再次输入密码");
            return;
        }
        // With "abc123" and "abc124" this shows the mismatch toast and stops.
        if (!TextUtils.equals(psw, confirmPsw)) {
            UiUtil.showToast("两次输入密码不一致");
            return;
        }
        presenter.register(phone, psw, code);

    }


    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void registerSuccess(boolean isSuccess, String error) {

        if (isSuccess) {
            UiUtil.showToast("注册成功");

            finish();
        } else {
            UiUtil.showToast(error);
        }

    }

    @Override
    public void CodeSuccess(boolean isSuccess) {
        // The bound button gets its success or fail call first, and then the style is set to
        // match.
        if (isSuccess)
            verifyCodeView.onSendSuccess();
        else
            verifyCodeView.onSendFail();

        // After a sent code the button takes the grey hint style; after a failure it goes back to
        // the active yellow style so the user can try again.
        if (isSuccess) {
            verifyCodeView.setBackgroundResource(R.drawable.bg_empty_code);
            verifyCodeView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
        } else {
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any phone text, valid or not, gives the active style, except while a code is being sent
        // or counted down (the button is disabled then).
        if (et_phone.getText().toString().length() > 0 && verifyCodeView.isEnabled()) {
            verifyCodeView.setBackgroundResource(R.drawable.bg_round_yellow);
            verifyCodeView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            verifyCodeView.setBackgroundResource(R.drawable.bg_empty_code);
            verifyCodeView.setTextColor(ContextCompat.getColor(this, R.color.global_text_color_hint));
        }

        // Single & evaluates all four length checks. The register button is enabled only when
        // every field is non-empty. For example, phone "1" with an empty code field still leaves
        // it disabled, and content rules are left to verify.
        if (((et_phone.getText().toString().length() > 0) &
                (et_code.getText().toString().length() > 0) &
                (et_psw.getText().toString().length() > 0) &
                (et_confirm_psw.getText().toString().length() > 0))
                )
            tv_reg.setEnabled(true);
        else
            tv_reg.setEnabled(false);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
