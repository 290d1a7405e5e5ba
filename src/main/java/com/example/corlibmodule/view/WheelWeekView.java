/*
 * Binds the generic wheel to week items. The base class asks getItemText for each row's label and
 * reports a selection through onItemSelected, which this class hands on to one optional listener.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.corlibmodule.bean.WeekData;

/**
 * Wheel of week slots; the listener gets the selected index (list position + offset) and item.
 */
public class WheelWeekView extends BaseWheelView<WeekData> {

    private OnWheelViewListener onWheelViewListener;

    public WheelWeekView(Context context) {
        this(context, null);
    }

    public WheelWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected String getItemText(WeekData item) {
        // The course_week string is the label the base wheel shows for each row.
        return item.getCourse_week();
    }

    @Override
    protected void onItemSelected(int selectedIndex, WeekData item) {
        // With no listener set, the selection is dropped without any effect.
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, item);
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, WeekData item);
    }
}
