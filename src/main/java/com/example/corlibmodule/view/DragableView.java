/*
 * Image view the user can drag within its parent by changing its x and y. When the finger stays
 * within touch slop it behaves as an ordinary clickable view. ACTION_DOWN records the raw touch
 * point and the view's start position. ACTION_MOVE switches to dragging once the finger passes
 * slop, and from then on the gesture is consumed so the release is not a click. setCanDrag(false)
 * hands every event to the base class.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Floating button that can be dragged around inside its parent; a touch that does not move is a
 * click.
 */
public class DragableView extends AppCompatImageView {

    private boolean canDrag = true;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragableView(Context context) {
        this(context, null);
    }

    public DragableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slop in pixels for this device. Movement within it still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they are not shifted by the view moving
                // under the finger, unlike coordinates relative to the view.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Passing DOWN to the base class starts its pressed state and long-press tracking,
                // which a click on UP relies on.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With slop 24 px, a move of (15, 20) has length 25 and starts the drag, while
                // (15, 15), about 21, does not.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // Clearing the pressed state and the pending long press keeps the drag from
                    // ending as a click or a long click.
                    setPressed(false);
                    cancelLongPress();
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Clamps the view inside the parent. With parent width 1080 and view width
                    // 120, x stays between 0 and 960.
                    float x = Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // An UP after a drag is consumed so the base class does not fire a click.
                    dragging = false;
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
