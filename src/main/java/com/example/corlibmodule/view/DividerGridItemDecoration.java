/*
 * Item decoration for grid RecyclerViews that keeps gaps even around cells. Horizontal spacing is
 * split across columns, only cells in the first positions get a top gap, and full-width cells get
 * no gaps. When built with a non-zero colour, onDraw fills each child's decorated area outside its
 * bounds, so the gaps show that colour.
 */
package com.example.corlibmodule.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Even gaps between the cells of a grid (GridLayoutManager or StaggeredGridLayoutManager); cells
 * spanning the whole row (e.g. a load-more footer) get none. Subclasses may paint the gaps.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint;

    public DividerGridItemDecoration() {
        // Default gap is 5 dp, with nothing painted.
        this(5, 0);
    }

    /**
     * @param spacingDp gap width in dp
     * @param color     colour painted in the gaps, 0 for none
     */
    protected DividerGridItemDecoration(int spacingDp, int color) {
        // System display metrics are used because no context is passed. For example, 5 dp at
        // density 3 gives 15 px.
        spacing = Math.round(spacingDp * Resources.getSystem().getDisplayMetrics().density);
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // These defaults treat any other layout manager as a single column.
        int spanCount = 1;
        int spanIndex = 0;
        boolean fullSpan = false;
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = slp.getSpanIndex();
            fullSpan = slp.isFullSpan();
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = glp.getSpanIndex();
            // A grid cell counts as full width only when it spans every column and there is more
            // than one column, so cells in a one-column grid keep their gaps.
            fullSpan = glp.getSpanSize() == spanCount && spanCount > 1;
        }
        if (fullSpan) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Left plus right equals spacing for each cell, and each gap between columns adds up to
        // spacing. With spacing 15 and 3 columns, columns 0, 1 and 2 get left/right 15/5, 10/10
        // and 5/15, so the outer edges and both inner gaps are 15 px.
        outRect.left = spacing - spanIndex * spacing / spanCount;
        outRect.right = (spanIndex + 1) * spacing / spanCount;
        // Adapter positions 0 to spanCount-1 get a top gap, which is the first row when each item
        // takes one column. A child without a position (-1) gets none. Every cell gets a bottom
        // gap, so rows are spaced evenly.
        outRect.top = position >= 0 && position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Translation is added so the painted gaps move with their children during item
            // animations.
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            int left = (int) (lm.getDecoratedLeft(child) + tx);
            int top = (int) (lm.getDecoratedTop(child) + ty);
            int right = (int) (lm.getDecoratedRight(child) + tx);
            int bottom = (int) (lm.getDecoratedBottom(child) + ty);
            int childLeft = (int) (child.getLeft() + tx);
            int childTop = (int) (child.getTop() + ty);
            int childRight = (int) (child.getRight() + tx);
            int childBottom = (int) (child.getBottom() + ty);
            // Four strips within the decorated bounds: above, below, left of and right of the
            // child.
            c.drawRect(left, top, right, childTop, paint);
            c.drawRect(left, childBottom, right, bottom, paint);
            c.drawRect(left, childTop, childLeft, childBottom, paint);
            c.drawRect(childRight, childTop, right, childBottom, paint);
        }
    }
}
