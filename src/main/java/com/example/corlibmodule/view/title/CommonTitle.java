/*
 * Builds a title bar from an inflated layout and fills its title, right text and right icon from
 * XML attributes. Each of the three clickable parts forwards taps to one OnTitleClick listener
 * when set; the left icon then also walks the context chain to the hosting Activity and triggers
 * its back handling.
 */
package com.example.corlibmodule.view.title;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.corlibmodule.R;

/**
 * Title bar: back icon on the left, title in the middle, and an optional icon or text on the
 * right (attributes ctTitleText, ctRightText, ctRightIcon). The back icon tells the listener and
 * then goes back.
 */
public class CommonTitle extends RelativeLayout {

    private final TextView tvRight;
    private OnTitleClick onTitleClick;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.coreui_common_title, this, true);
        ImageView ivLeft = findViewById(R.id.ct_iv_left);
        TextView tvTitle = findViewById(R.id.ct_tv_title);
        ImageView ivRight = findViewById(R.id.ct_iv_right);
        tvRight = findViewById(R.id.tv_title_right);

        // Attributes are read once here and the TypedArray is recycled right after; a missing
        // ctTitleText or ctRightText gives null, which shows as empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        tvTitle.setText(a.getString(R.styleable.CommonTitle_ctTitleText));
        tvRight.setText(a.getString(R.styleable.CommonTitle_ctRightText));
        // 0 means no ctRightIcon was given, so the right icon is left as the layout defines it.
        int rightIcon = a.getResourceId(R.styleable.CommonTitle_ctRightIcon, 0);
        a.recycle();
        if (rightIcon != 0) {
            ivRight.setImageResource(rightIcon);
            ivRight.setVisibility(VISIBLE);
        }

        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClick != null) {
                    onTitleClick.onLeftIvClick(v);
                }
                // The listener has already run, so it sees the click before the screen goes back.
                // A view's context may be a ContextWrapper around the Activity, so base contexts
                // are unwrapped until an Activity turns up; if none does, nothing more happens.
                Context context = getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClick != null) {
                    onTitleClick.onRightIvClick(v);
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClick != null) {
                    onTitleClick.onRightTvClick(v);
                }
            }
        });
    }

    public void setOnTitleClick(OnTitleClick onTitleClick) {
        this.onTitleClick = onTitleClick;
    }

    /**
     * The size is in scaled pixels, so it follows the user's font size setting.
     */
    public void setTitleRightSize(int sp) {
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public interface OnTitleClick {
        void onLeftIvClick(View v);

        void onRightIvClick(View v);

        void onRightTvClick(View v);
    }
}
