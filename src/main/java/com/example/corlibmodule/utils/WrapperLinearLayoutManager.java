/*
 * LinearLayoutManager subclass that catches IndexOutOfBoundsException thrown while laying out
 * children. It logs the message and drops that layout pass instead of letting the app crash.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager：数据与通知不一致时（IndexOutOfBoundsException "Inconsistency detected"）
 * 跳过这次布局，不让应用崩溃。
 */
public class WrapperLinearLayoutManager extends LinearLayoutManager {

    public WrapperLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("RecyclerView 布局异常：" + e.getMessage());
        }
    }
}
