/*
 * setTabViewChild builds one vertical cell per child and keeps an icon list and a title list at
 * the same indexes; updateSelection repaints them from selectedPosition. Taps,
 * setTabViewDefaultPosition and pager page changes all set selectedPosition and then repaint, and
 * a tap also moves the pager without animation. setTabViewDefaultPosition works before or after
 * the children are set, because setTabViewChild repaints at its end.
 */
package com.example.corlibmodule.view.tabview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one icon-and-title cell per TabViewChild. A tap selects the tab and the bound
 * ViewPager's page; a second tap within 300 ms on the selected tab reports a double click.
 */
public class TabView extends LinearLayout {

    private static final long DOUBLE_CLICK_MS = 300;

    /**
     * The three lists share indexes and are refilled together only in setTabViewChild.
     */
    private final List<TabViewChild> children = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    /**
     * Never range-checked; a position outside the children matches no cell, so no tab shows as
     * selected.
     */
    private int selectedPosition;
    private long lastClickTime;
    private ViewPager viewPager;
    private OnTabChildDoubleClickListener doubleClickListener;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabViewDefaultPosition(int position) {
        selectedPosition = position;
        updateSelection();
    }

    public void setTabViewChild(List<TabViewChild> tabViewChildren) {
        // The old cells and lists are cleared first, so a repeated call does not add the tabs
        // twice.
        removeAllViews();
        children.clear();
        icons.clear();
        titles.clear();
        children.addAll(tabViewChildren);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < children.size(); i++) {
            // A final copy of the loop index for the click listener to capture.
            final int index = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int padding = (int) (4 * density);
            cell.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            int iconSize = (int) (24 * density);
            cell.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView title = new TextView(getContext());
            title.setText(children.get(i).getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            cell.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the bar.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
        }
        updateSelection();
    }

    private void onTabClick(int index) {
        long now = System.currentTimeMillis();
        // A double click needs the tapped tab to be selected already and the previous tap, on any
        // tab, to be under 300 ms earlier. Taps at 1000 and 1250 ms on the selected tab report one
        // double click, and 1000 and 1350 ms do not. Because lastClickTime moves on every tap, a
        // third quick tap reports again.
        if (index == selectedPosition && now - lastClickTime < DOUBLE_CLICK_MS && doubleClickListener != null) {
            doubleClickListener.onDoubleClick(index);
        }
        lastClickTime = now;
        selectedPosition = index;
        updateSelection();
        if (viewPager != null) {
            // false turns off the page scroll animation. The pager's own onPageSelected then sets
            // the same position again, which only repaints.
            viewPager.setCurrentItem(index, false);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < children.size(); i++) {
            boolean selected = i == selectedPosition;
            TabViewChild child = children.get(i);
            icons.get(i).setImageResource(selected ? child.getSelectedIconRes() : child.getUnselectedIconRes());
            titles.get(i).setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.bg_yellow : R.color.global_text_color_hint));
        }
    }

    public void setOnTabChildDoubleClickListener(OnTabChildDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /**
     * Keeps the selected tab and the pager's page in step in both directions.
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateSelection();
            }
        });
        // The pager is moved to the tab already selected, so at binding time the tab choice wins
        // over the pager's current page.
        if (viewPager.getCurrentItem() != selectedPosition) {
            viewPager.setCurrentItem(selectedPosition, false);
        }
    }

    public interface OnTabChildDoubleClickListener {
        void onDoubleClick(int index);
    }
}
