/*
 * Text button that walks through a send-code flow. The timer field doubles as the busy flag:
 * check() refuses while a timer exists, and only the timer's own finish or cancelTimer clears it.
 * Each state method sets both the enabled flag and the label, so callers only pick the state.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.example.corlibmodule.utils.RegularUtils;
import com.example.corlibmodule.utils.UiUtil;

/**
 * "获取验证码" button. check() validates the bound phone field; onSending() disables it while the
 * request runs; onSendSuccess() starts a 60 s countdown (it also works without the two calls
 * before it); onSendFail() makes it usable again. When the countdown ends the finish listener is
 * told.
 */
public class SendVerifyCodeView extends AppCompatTextView {

    private static final int COUNT_DOWN_SECONDS = 60;
    private static final String DEFAULT_TEXT = "获取验证码";

    private EditText phoneEditText;
    private CountDownTimer timer;
    private OnFinishListener onFinishListener;

    public SendVerifyCodeView(Context context) {
        this(context, null);
    }

    public SendVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText(DEFAULT_TEXT);
        }
    }

    public void bindEditText(EditText editText) {
        phoneEditText = editText;
    }

    public void setOnFinish(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /**
     * @return true when a code may be requested for the bound phone number
     */
    public boolean check() {
        // A running countdown blocks a new request. onSending creates no timer, so it does not
        // block this check.
        if (timer != null) {
            return false;
        }
        // With no field bound there is nothing to validate, so the request is allowed.
        if (phoneEditText == null) {
            return true;
        }
        // The number is trimmed before both checks, so a field holding only spaces gets the
        // empty-number toast.
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UiUtil.showToast("请输入手机号");
            return false;
        }
        if (!RegularUtils.isMobileSimple(phone)) {
            UiUtil.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public void onSending() {
        setEnabled(false);
        setText("发送中...");
    }

    public void onSendSuccess() {
        // Any earlier countdown is cancelled first, so two timers never write the label at once.
        cancelTimer();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are rounded up to whole seconds, e.g. 59001 ms shows 60s
                // and 58999 ms shows 59s, so a partial second still counts as one.
                setText(((millisUntilFinished + 999) / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // The field is cleared before re-enabling, so check() allows the next request.
                timer = null;
                setEnabled(true);
                setText("重新获取");
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        };
        // The full count is shown at once, before any tick has run.
        setText(COUNT_DOWN_SECONDS + "s后重新获取");
        timer.start();
    }

    public void onSendFail() {
        cancelTimer();
        setEnabled(true);
        setText("重新获取");
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
