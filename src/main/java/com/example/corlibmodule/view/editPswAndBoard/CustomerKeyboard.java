/*
 * Builds a vertical stack of four rows of three key cells in code from KEYS, read row by row, so
 * index row * 3 + column puts the last three entries in the bottom row. A tap goes through onKey,
 * which sends the delete label to delete() and every other label to click().
 */
package com.example.corlibmodule.view.editPswAndBoard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad: 1-9, 0 and a delete key; each key press goes to the click listener.
 */
public class CustomerKeyboard extends LinearLayout {

    /**
     * Twelve labels in reading order. The blank entry fills the bottom-left cell, gets the pad's
     * grey background and no click listener, so it cannot be pressed.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private CustomerKeyboardClickListener listener;

    public CustomerKeyboard(Context context) {
        this(context, null);
    }

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The gap is density truncated to whole pixels but at least 1, e.g. 2 px at density 2.75.
        // The pad's grey background shows through these margins as grid lines.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        // Each key is 50 dp high, e.g. 150 px at density 3.
        int keyHeight = (int) (50 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int column = 0; column < 3; column++) {
                final String key = KEYS[row * 3 + column];
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setTextSize(20);
                keyView.setTextColor(Color.parseColor("#333333"));
                keyView.setGravity(Gravity.CENTER);
                keyView.setBackgroundColor(key.isEmpty() ? Color.parseColor("#DDDDDD") : Color.WHITE);
                if (!key.isEmpty()) {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onKey(key);
                        }
                    });
                }
                // Zero width with weight 1 splits each row into three equal columns.
                LayoutParams lp = new LayoutParams(0, keyHeight, 1);
                lp.setMargins(gap, gap, gap, gap);
                line.addView(keyView, lp);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        // Presses made before a listener is set are ignored.
        if (listener == null) {
            return;
        }
        // The delete key is recognised by its label, so changing that text in KEYS would send it
        // to click() instead.
        if ("删除".equals(key)) {
            listener.delete();
        } else {
            listener.click(key);
        }
    }

    public void setOnCustomerKeyboardClickListener(CustomerKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface CustomerKeyboardClickListener {
        void click(String number);

        void delete();
    }
}
