/*
 * Scrollable picker that stacks one fixed-height TextView row per item, with offset blank rows
 * above and below. The view sizes itself to show 2*offset+1 rows, so the middle row is the
 * selection. While scrolling, the row under the middle is recoloured. After the finger lifts, a
 * repeating 50 ms check waits for the scroll to stop, snaps to the nearest row boundary and then
 * reports the item to the subclass. Subclasses supply the row text and handle selections. Call
 * setOffset before setItems, because the blank rows are built from offset at that moment.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows with offset blank rows above and below; the middle row is the
 * selection. Indexes reported to subclasses count the leading blank rows, so the item at list
 * position p has index p + offset.
 */
abstract class BaseWheelView<T> extends ScrollView {

    /**
     * Row height in dp, converted once to pixels in the constructor.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout rows;
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final List<T> items = new ArrayList<>();
    /**
     * Number of blank rows above and below the items. It is also the highlighted child index when
     * scrollY is 0.
     */
    private int offset = 1;
    /**
     * Child index of the highlighted row inside rows, counting the leading blank rows.
     */
    private int selectedIndex = 1;
    /**
     * Scroll position seen by the previous stop check. The value -1 forces at least one more 50 ms
     * round before the check can settle.
     */
    private int lastScrollY;
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            // The scroll is still moving while scrollY differs from the last sample, so sample
            // again later.
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
                return;
            }
            // With itemHeight 120, a stop at 250 has remainder 10 and snaps down to 240. A stop at
            // 300 has remainder 60, which is not above 60, so it also snaps down to 240. A stop at
            // 301 snaps up to 360.
            int remainder = scrollY % itemHeight;
            if (remainder != 0) {
                int target = remainder > itemHeight / 2 ? scrollY - remainder + itemHeight : scrollY - remainder;
                smoothScrollTo(0, target);
                // Resetting to -1 makes the next run see movement. notifySelected therefore waits
                // until the smooth scroll has landed exactly on a row boundary.
                lastScrollY = -1;
                postDelayed(this, 50);
                return;
            }
            // Reached only when the scroll has stopped and sits on a row boundary.
            notifySelected();
        }
    };

    BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The cast truncates: 40 dp at density 2.75 gives 110 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // Divider is one dp wide, but never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    protected abstract String getItemText(T item);

    protected abstract void onItemSelected(int selectedIndex, T item);

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Selects the item at list position.
     */
    public void setSeletion(final int position) {
        // The highlight index is set at once, but the scroll is posted so it runs once the rows
        // have been laid out. Because the blank rows sit on top, list position p is centred at
        // scrollY p*itemHeight.
        selectedIndex = position + offset;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    /**
     * Rebuilds every row from scratch. With offset 1 and items A, B the children are blank, A, B,
     * blank.
     */
    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        rows.removeAllViews();
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow(""));
        }
        for (T item : items) {
            rows.addView(createRow(getItemText(item)));
        }
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow(""));
        }
        // Colours follow the current selectedIndex, which setItems does not change.
        refreshRowColors();
        requestLayout();
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    private void refreshRowColors() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void notifySelected() {
        // Reports only indexes that land on an item. With an empty list the only reachable index
        // is offset, which maps to position 0; that position does not exist, so nothing is
        // reported.
        if (selectedIndex - offset >= 0 && selectedIndex - offset < items.size()) {
            onItemSelected(selectedIndex, items.get(selectedIndex - offset));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 2*offset+1 rows, whatever the parent asks for. Offset 1
        // shows three rows.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row. With itemHeight 120 and offset 1, scrollY 170 gives
        // round(1.42) = 1, so index 2, which is the second item.
        int index = Math.round((float) t / itemHeight) + offset;
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshRowColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lifting or cancelling the touch starts the stop check, which also waits out any fling.
        // Removing a pending copy first keeps only one check loop running.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(scrollStopCheck);
            postDelayed(scrollStopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adding scrollY keeps the two lines fixed on screen around the middle row, offset rows
        // below the visible top.
        int top = getScrollY() + itemHeight * offset;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
