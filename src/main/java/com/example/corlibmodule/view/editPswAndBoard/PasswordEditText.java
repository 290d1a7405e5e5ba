/*
 * Password boxes filled by addPassword and deleteLastPassword instead of typing, since the field
 * is made non-focusable. The inherited finish hook is used to pass the whole text to the full
 * listener. Calling setOnFinishListener on this class would replace that hand-off.
 */
package com.example.corlibmodule.view.editPswAndBoard;

import android.content.Context;
import android.util.AttributeSet;

import com.example.corlibmodule.view.PasswordInputView;

/**
 * Six-box password field filled from CustomerKeyboard rather than the system keyboard; the full
 * listener gets the password once the sixth digit is in.
 */
public class PasswordEditText extends PasswordInputView {

    private PasswordFullListener passwordFullListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                if (passwordFullListener != null) {
                    passwordFullListener.passwordFull(getOriginText());
                }
            }
        });
    }

    public void addPassword(String number) {
        // Digits past the sixth are dropped here, before the inherited length filter would be
        // needed.
        if (getOriginText().length() < getMaxPasswordLength()) {
            append(number);
        }
    }

    public void deleteLastPassword() {
        String password = getOriginText();
        if (password.length() > 0) {
            // Only the last character is removed. An empty field is left as it is.
            setText(password.substring(0, password.length() - 1));
        }
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        passwordFullListener = listener;
    }

    public interface PasswordFullListener {
        void passwordFull(String password);
    }
}
