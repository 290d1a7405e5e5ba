/*
 * Numeric EditText that paints its own face: an outer border split into six equal boxes and one
 * filled dot per character. super.onDraw is never called, so the typed digits themselves never
 * appear. onTextChanged redraws on every edit and fires the finish listener at full length. The
 * length filter stops input at six characters, so dots never spill past the last box.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Six-digit password field drawn as six boxes with a dot per typed digit; the finish listener is
 * told when the last digit is typed.
 */
public class PasswordInputView extends AppCompatEditText {

    private static final int MAX_PASSWORD_LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnFinishListener onFinishListener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is one dp in pixels, e.g. 3 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
    }

    public String getOriginText() {
        return getText() == null ? "" : getText().toString();
    }

    public int getMaxPasswordLength() {
        return MAX_PASSWORD_LENGTH;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // This fires on each change that leaves exactly six characters, so deleting the last digit
        // and typing it again calls onFinish a second time.
        if (onFinishListener != null && text != null && text.length() == MAX_PASSWORD_LENGTH) {
            onFinishListener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The rectangle is inset by half the stroke because a stroke is centred on its edge;
        // without the inset, the outer half would be cut off at the view bounds.
        float half = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(new RectF(half, half, width - half, height - half), borderPaint);
        // For example, a width of 600 px gives 100 px boxes, and the five inner dividers are drawn
        // at x = 100, 200, 300, 400 and 500.
        float boxWidth = width / MAX_PASSWORD_LENGTH;
        for (int i = 1; i < MAX_PASSWORD_LENGTH; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, height, borderPaint);
        }
        // The dot radius is an eighth of the smaller of box width and height. With 100 px boxes
        // and an 80 px height that is 10 px, and each dot sits at its box centre, e.g. the third
        // dot at x = 250.
        float radius = Math.min(boxWidth, height) / 8;
        int length = getOriginText().length();
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(boxWidth * i + boxWidth / 2, height / 2, radius, dotPaint);
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
