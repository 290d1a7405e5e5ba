/*
 * Binds the generic wheel to age-group items. The base class asks getItemText for each row's label
 * and reports a selection through onItemSelected, which this class hands on to one optional
 * listener.
 */
package com.example.corlibmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.corlibmodule.bean.AgeBean;

/**
 * Wheel of age groups; the listener gets the selected index (list position + offset) and item.
 */
public class WheelView extends BaseWheelView<AgeBean.ListBean> {

    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected String getItemText(AgeBean.ListBean item) {
        // The age_group string is the label the base wheel shows for each row.
        return item.getAge_group();
    }

    @Override
    protected void onItemSelected(int selectedIndex, AgeBean.ListBean item) {
        // With no listener set, the selection is dropped without any effect.
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, item);
        }
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, AgeBean.ListBean item);
    }
}
