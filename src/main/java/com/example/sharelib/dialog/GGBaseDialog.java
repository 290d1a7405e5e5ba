package com.example.sharelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base dialog with template hooks. The hooks run in onCreate, i.e. at the first show(), so
 * anything a subclass sets between construction and show() is seen by initView.
 */
public abstract class GGBaseDialog extends Dialog {

    public GGBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        initView();
        initListener();
        initData();
    }

    /**
     * Sets the content view and the window's size, gravity and animation.
     */
    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * Window width in pixels; the window's own padding is removed so that the content fills it.
     */
    protected void setSizeWidth(int width) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    /**
     * Window gravity, e.g. Gravity.BOTTOM.
     */
    protected void setLocation(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * Window animation style.
     */
    protected void setAnim(int style) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(style);
        }
    }
}
