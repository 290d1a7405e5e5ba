package com.example.corlibmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog with a given theme; create(..) turns it into a bottom sheet sized by screen ratios.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * @param widthRatio  window width as a part of the screen width (1f = full width)
     * @param heightRatio window height as a part of the screen height
     * @param alpha       window alpha (1f = opaque)
     */
    public CustomDialog create(View contentView, boolean cancelable, float widthRatio, float heightRatio, float alpha) {
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (dm.widthPixels * widthRatio);
            lp.height = (int) (dm.heightPixels * heightRatio);
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
        return this;
    }
}
