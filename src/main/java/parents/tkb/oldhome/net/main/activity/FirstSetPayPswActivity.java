/*
 * Lets the user set a payment password by typing it twice. The input's finish listener stores the
 * first complete entry and clears the field, then checks the second entry against it, and
 * isFirstSet and firstPsw carry that state between entries and reset it on a mismatch. The confirm
 * tap sends the stored password through MainHttp.setPayPsw only after both entries match.
 */
package parents.tkb.oldhome.net.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.PasswordInputView;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MainHttp;

public class FirstSetPayPswActivity extends CommBaseActivity implements View.OnClickListener {

    private PasswordInputView psw;
    private TextView tv_tip;
    private boolean isFirstSet = false;
    private String firstPsw;

    @Override
    public void initView() {
        tv_tip = findViewById(R.id.tv_tip);
        psw = findViewById(R.id.psw);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        psw.setOnFinishListener(() -> {
            // Entries shorter than the maximum length are ignored; a matching second entry is left
            // in the field for the confirm tap.
            if (psw.getOriginText().length() == psw.getMaxPasswordLength()) {
                if(!isFirstSet) {
                    firstPsw = psw.getOriginText();
                    isFirstSet = true;
                    tv_tip.setText("再次输入支付密码");
                    psw.setText("");
                }else {
                    if(!TextUtils.equals(firstPsw,psw.getOriginText())) {
                        psw.setText("");
                        UiUtil.showToast("两次密码不一致");
                        // A mismatch resets the whole flow, so the user must type the first entry
                        // again.
                        isFirstSet = false;
                        firstPsw = "";
                        tv_tip.setText("输入支付密码");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_pay_psw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                // The stored first entry is sent only once the confirmation entry equals it; the
                // confirmation itself is never sent.
                if (isFirstSet && TextUtils.equals(firstPsw, psw.getOriginText())) {
                    setPsw(firstPsw);
                } else {
                    UiUtil.showToast(isFirstSet ? "请再次输入支付密码" : "请输入支付密码");
                }
                break;
        }
    }

    private void setPsw(String psw){
        // The same string is passed for both arguments; on success the screen posts
        // event_change_user_info and closes, and a server refusal shows the server's message
        // instead.
        MainHttp.setPayPsw(psw,psw).compose(bind()).subscribe(new MySubscribe<BaseModule<Object>>() {
            @Override
            public void onNext(BaseModule<Object> objectBaseModule) {
                if(objectBaseModule.isSuccess()){
                    UiUtil.showToast("设置密码成功");
                    new UiEvent("event_change_user_info").post();
                    finish();
                }else {
                    UiUtil.showToast(objectBaseModule.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UiUtil.showToast("网络异常");
            }
        });
    }
}
