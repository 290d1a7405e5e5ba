/*
 * Hint-coloured text view centred for empty lists. The fallback text is set only when the layout
 * gave none, so a layout's own text wins, and setContent can replace either one later.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.example.corlibmodule.R;

/**
 * Empty-state notice shown in place of a list; "暂无数据" unless the layout or setContent says
 * otherwise.
 */
public class EmptyShowView extends AppCompatTextView {

    public EmptyShowView(Context context) {
        this(context, null);
    }

    public EmptyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.global_text_color_hint));
        // getText() already holds any android:text from the layout at this point, because the
        // superclass constructor has applied the attributes.
        if (TextUtils.isEmpty(getText())) {
            setText("暂无数据");
        }
    }

    public void setContent(String content) {
        setText(content);
    }
}
