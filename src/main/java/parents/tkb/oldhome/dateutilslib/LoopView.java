/*
 * Draws a vertical picker wheel and turns touch input into a pixel offset that decides the
 * selected item. A drag changes scrollOffset directly. A release or a fling makes startTimer hand
 * the motion to a timer task. When that task ends, the wheel settles: the item under the centre
 * lines becomes initPosition, the offset returns to zero and the listener is told. getSelectedItem
 * and onDraw both read the pair initPosition and scrollOffset, so code that changes one must keep
 * the other consistent. setTextSize must run before any measure or draw, because item height comes
 * from textHeight.
 */
package parents.tkb.oldhome.dateutilslib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wheel of text items. The item under the centre lines is the selected one. Dragging moves the
 * wheel, releasing snaps it to the nearest item (MTimer), a fling scrolls to an item
 * (MyTimerTask); both tasks run on a Timer and redraw through the MessageHandler.
 * scrollOffset is the distance in pixels from the item at initPosition; a larger offset shows a
 * later item.
 */
public class LoopView extends View {

    /** Item height as a multiple of the text height. */
    float spacingFactor = 2.0F;
    /**
     * Font height in pixels (descent minus ascent), set by setTextSize. It is kept at least 1 so
     * itemHeight never becomes zero.
     */
    int textHeight;
    /**
     * Pixel distance from the item at initPosition. While looping it is not clamped, so it can run
     * past the item count; settle returns it to zero.
     */
    int scrollOffset;
    Handler handler;

    /**
     * The view's own copy of the caller's list, filled by setItems, so later changes to the
     * caller's list do not show.
     */
    private final List<String> items = new ArrayList<>();
    /**
     * Origin item for scrollOffset. clampIndex and settle keep it within 0..size-1, and at 0 when
     * the list is empty.
     */
    private int initPosition;
    private boolean loop = true;
    /**
     * Number of rows the measured height holds; onDraw draws one more row beyond each edge.
     */
    private int itemsVisible = 5;
    private float textSizePx;

    private Paint outerPaint;
    private Paint centerPaint;
    private Paint linePaint;

    private Timer timer;
    private GestureDetector gestureDetector;
    /**
     * Raw screen Y of the previous touch event, used to compute move deltas.
     */
    private float lastY;
    private LoopListener listener;

    /**
     * Told the index of the selected item each time the wheel comes to rest.
     */
    public interface LoopListener {
        void onItemSelect(int index);
    }

    public LoopView(Context context) {
        super(context);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The paints must exist before setTextSize, which sets their text size and reads their font
     * metrics. The gesture detector only passes flings on to fling.
     */
    private void init(Context context) {
        handler = new MessageHandler(this);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(0xFFAFAFAF);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF313131);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1F);
        setTextSize(16F);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
    }

    public void setTextSize(float sp) {
        // Converts sp to pixels with the display metrics, so the size follows the user's font
        // scale.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(textSizePx);
        centerPaint.setTextSize(textSizePx);
        Paint.FontMetricsInt fm = centerPaint.getFontMetricsInt();
        textHeight = fm.descent - fm.ascent;
        // Fallback when the font reports no height: use the pixel text size, at least 1, because
        // getSelectedItem, fling and onDraw divide by itemHeight.
        if (textHeight <= 0) {
            textHeight = Math.max(1, Math.round(textSizePx));
        }
        // The item height changed, so the measured size must be recomputed as well as redrawn.
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> list) {
        // Stops any running scroll first, so a task does not keep moving the old offset over the
        // new items.
        cancelTimer();
        // Read before the list is cleared so the old selection index carries over, clamped to the
        // new size. For example, selected 7 with 5 new items gives 4, and a null or empty list
        // gives 0.
        int selected = getSelectedItem();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        initPosition = clampIndex(selected);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Shows the item at this index without animation.
     */
    public void setInitPosition(int position) {
        // Cancels a running scroll first; otherwise the task would keep moving the wheel away from
        // the new origin. An out-of-range position is clamped, so 9 with 5 items shows item 4. The
        // listener is not called.
        cancelTimer();
        initPosition = clampIndex(position);
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Whether the wheel wraps around from the last item to the first (it does by default).
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setNotLoop() {
        setLoop(false);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /**
     * Index of the item under the centre lines.
     */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Rounds the offset to whole items, then wraps or clamps. Example: with itemHeight 40,
        // initPosition 3 and scrollOffset 70, the index is 3 + round(1.75) = 5. With 4 items and
        // loop on that is item 1; with loop off it is clamped to 3.
        int index = initPosition + Math.round(scrollOffset / itemHeight());
        if (loop) {
            return mod(index, items.size());
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    public String getSelectedText() {
        return items.isEmpty() ? "" : items.get(getSelectedItem());
    }

    static int getCurrentIndex(LoopView loopView) {
        return loopView.getSelectedItem();
    }

    /**
     * Called on the main thread when a MyTimerTask scroll has reached its item.
     */
    static void onPositionScrollDone(LoopView loopView) {
        loopView.settle();
    }

    /**
     * Called on the main thread when an MTimer snap has ended on an item boundary.
     */
    void onSmoothScrollDone() {
        settle();
    }

    /**
     * Makes the selected item the new origin and tells the listener.
     */
    private void settle() {
        int index = getSelectedItem();
        // Rebasing keeps the same item shown while resetting the offset, so offsets from earlier
        // scrolls do not pile up.
        initPosition = index;
        scrollOffset = 0;
        invalidate();
        // An empty list is never reported, since index 0 would not name an item.
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelect(index);
        }
    }

    private float itemHeight() {
        return spacingFactor * textHeight;
    }

    private int clampIndex(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    /**
     * Java's % keeps the sign of a, so a negative remainder is shifted up: mod(-1, 5) is -1 + 5 =
     * 4.
     */
    private static int mod(int a, int n) {
        int r = a % n;
        return r < 0 ? r + n : r;
    }

    private void clampOffset() {
        if (loop || items.isEmpty()) {
            return;
        }
        // Limits the offset so the centre stays between the first and the last item. For example,
        // initPosition 2, 5 items and height 40 give the range -80..80.
        float h = itemHeight();
        int min = (int) (-initPosition * h);
        int max = (int) ((items.size() - 1 - initPosition) * h);
        scrollOffset = Math.max(min, Math.min(max, scrollOffset));
    }

    private void fling(float velocityY) {
        if (items.isEmpty()) {
            return;
        }
        // An upward fling (negative velocity) moves on to later items.
        int steps = Math.round(-velocityY / 4F / itemHeight());
        // steps is a quarter of the fling velocity (pixels per second), measured in items.
        // velocityY -1600 with item height 40 gives 1600 / 4 / 40 = 10 items forward. With loop
        // on, the target may fall outside 0..size-1 and is left as is.
        int target = getSelectedItem() + steps;
        if (!loop) {
            target = clampIndex(target);
        }
        startTimer(target, false);
    }

    private void smoothScroll() {
        // The position argument is not used when snap is true.
        startTimer(0, true);
    }

    private void startTimer(int position, boolean snap) {
        // Only one task runs at a time: any earlier timer is cancelled first.
        cancelTimer();
        // A daemon thread, so a running timer does not keep the process alive.
        timer = new Timer("LoopView", true);
        // The snap task gets the offset's remainder within one item, with its sign kept by %.
        // Offset 70 with height 40 gives 30; offset -50 gives -10.
        TimerTask task = snap
                ? new MTimer(this, (int) (scrollOffset % itemHeight()), timer)
                : new MyTimerTask(this, position, timer);
        // The first run is immediate, then every 10 ms on the timer's thread.
        timer.schedule(task, 0L, 10L);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Also drops these three message kinds still queued on the handler, so updates left behind
        // by a cancelled task are not applied afterwards.
        handler.removeMessages(1000);
        handler.removeMessages(2000);
        handler.removeMessages(3000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A detected fling is handled on its own and the switch is skipped. This way smoothScroll
        // does not cancel the fling's timer on the same ACTION_UP.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running scroll, so the finger takes over from the current
                // offset.
                cancelTimer();
                // Raw screen Y is used so the deltas do not depend on where the view itself sits.
                lastY = event.getRawY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, a larger offset and so later items.
                // The fractional part is dropped on each event.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                scrollOffset += (int) dy;
                clampOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Any other action, including release and cancel, snaps the wheel to the nearest
                // item.
                smoothScroll();
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread so it does not keep driving a detached view.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        for (String item : items) {
            maxText = Math.max(maxText, (int) centerPaint.measureText(item));
        }
        // The widest item plus padding plus one text size of extra room; resolveSize then fits
        // this to the parent's limits.
        int wantWidth = maxText + getPaddingLeft() + getPaddingRight() + (int) textSizePx;
        // Height for itemsVisible items: 5 items at height 40 is 200 px, plus padding.
        int wantHeight = (int) (itemsVisible * itemHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        int width = getWidth();
        float centerY = getHeight() / 2F;
        // floor keeps within in the range 0..h even for negative offsets. Offset 50 with h 40
        // gives base 1 and within 10; offset -50 gives base -2 and within 30.
        int base = (int) Math.floor(scrollOffset / h);
        float within = scrollOffset - base * h;
        // One extra row on each side so rows partly scrolled into view are drawn. With 5 visible,
        // half is 3 and rows -3..3 are drawn.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + base + i;
            if (loop) {
                index = mod(index, items.size());
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float itemCenter = centerY + i * h - within;
            // Only the row whose centre lies within half an item of the view's centre uses the
            // darker centre paint.
            Paint paint = Math.abs(itemCenter - centerY) < h / 2F ? centerPaint : outerPaint;
            String text = items.get(index);
            float x = (width - paint.measureText(text)) / 2F;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this shift centres the glyphs vertically on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2F;
            canvas.drawText(text, x, baseline, paint);
        }
        // The two lines mark the selection band, one item high, around the centre.
        canvas.drawLine(0, centerY - h / 2F, width, centerY - h / 2F, linePaint);
        canvas.drawLine(0, centerY + h / 2F, width, centerY + h / 2F, linePaint);
    }
}
