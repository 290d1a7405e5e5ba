// Stand-in for the CalendarView library's com.haibin.calendarview.CalendarView:
// a month grid of TextViews (weekday header + 6 weeks) that marks the scheme days, selects a day on
// a click, scrolls between months and reports selection, month and year changes to its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub has no paging: the shown month changes only when a day of another month is selected or
 * scrollToCalendar is called, whereas the library's view lets the user swipe between months and
 * switch to week and year views.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_NAMES_SUN = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int DEFAULT_SCHEME_COLOR = 0xFFFF9800;
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private OnYearChangeListener mYearChangeListener;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarLongClickListener mCalendarLongClickListener;
    private boolean mPreventLongPressedSelected;
    /**
     * This stub stores it but never calls it, since it has no week view; the library calls it when
     * the shown week changes.
     */
    private OnWeekChangeListener mWeekChangeListener;
    /**
     * This stub stores it but never calls it, since it has no year view; the library calls it when
     * its year view opens or closes.
     */
    private OnYearViewChangeListener mYearViewChangeListener;
    private OnCalendarInterceptListener mCalendarInterceptListener;
    /**
     * This stub stores it but never calls it; the library calls it when the view switches between
     * month and week view.
     */
    private OnViewChangeListener mViewChangeListener;

    /** First column of a week: java.util.Calendar.SUNDAY or MONDAY. */
    private int mWeekStart = java.util.Calendar.SUNDAY;
    private final Calendar mCurrentDate;
    private Calendar mSelectedCalendar;
    private int mShownYear;
    private int mShownMonth;
    private final Map<String, Calendar> mSchemeDates = new HashMap<>();

    private final TextView[] mWeekLabels = new TextView[7];
    private final TextView[] mCells = new TextView[42];

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurrentDate = date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelectedCalendar = date(mCurrentDate.getYear(), mCurrentDate.getMonth(), mCurrentDate.getDay());
        mShownYear = mCurrentDate.getYear();
        mShownMonth = mCurrentDate.getMonth();
        buildViews();
        refresh();
    }

    private void buildViews() {
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            header.addView(tv, new LayoutParams(0, dp(30), 1f));
            mWeekLabels[i] = tv;
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                final TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick((Calendar) v.getTag());
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onCellLongClick((Calendar) v.getTag());
                    }
                });
                line.addView(cell, new LayoutParams(0, dp(44), 1f));
                mCells[row * 7 + col] = cell;
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Redraws the weekday header and the shown month. */
    private void refresh() {
        for (int i = 0; i < 7; i++) {
            mWeekLabels[i].setText(WEEK_NAMES_SUN[(mWeekStart - 1 + i) % 7]);
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mShownYear, mShownMonth - 1, 1);
        int lead = (c.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (TextView cell : mCells) {
            Calendar day = date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar scheme = mSchemeDates.get(day.toString());
            boolean inMonth = day.getYear() == mShownYear && day.getMonth() == mShownMonth;
            boolean selected = day.equals(mSelectedCalendar);
            if (scheme != null) {
                day.setSchemeColor(scheme.getSchemeColor());
                day.addScheme(new Calendar.Scheme());
            }
            cell.setTag(day);
            cell.setText(String.valueOf(day.getDay()));
            int textColor = inMonth ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC");
            if (selected) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(SELECTED_COLOR);
                if (scheme != null) {
                    bg.setStroke(dp(2), schemeColor(scheme));
                }
                cell.setBackground(bg);
                textColor = Color.WHITE;
            } else if (scheme != null) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setStroke(dp(2), schemeColor(scheme));
                cell.setBackground(bg);
            } else {
                cell.setBackground(null);
            }
            cell.setTextColor(textColor);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static int schemeColor(Calendar scheme) {
        return scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : DEFAULT_SCHEME_COLOR;
    }

    private void onCellClick(Calendar day) {
        if (day == null) {
            return;
        }
        if (mCalendarInterceptListener != null && mCalendarInterceptListener.onCalendarIntercept(day)) {
            mCalendarInterceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        select(day, true);
    }

    private boolean onCellLongClick(Calendar day) {
        if (day == null || mCalendarLongClickListener == null) {
            return false;
        }
        if (mCalendarInterceptListener != null && mCalendarInterceptListener.onCalendarIntercept(day)) {
            mCalendarInterceptListener.onCalendarInterceptClick(day, false);
            return true;
        }
        mCalendarLongClickListener.onCalendarLongClick(day);
        if (!mPreventLongPressedSelected) {
            select(day, true);
        }
        return true;
    }

    /** Selects the day, moving to its month first when it lies in another month. */
    private void select(Calendar day, boolean isClick) {
        mSelectedCalendar = day;
        boolean yearChanged = day.getYear() != mShownYear;
        boolean monthChanged = yearChanged || day.getMonth() != mShownMonth;
        mShownYear = day.getYear();
        mShownMonth = day.getMonth();
        refresh();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(mShownYear);
        }
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(day, isClick);
        }
    }

    /** Moves to the given month and selects the day (a day past the month's end becomes its last day). */
    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int last = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        Calendar target = date(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                Math.max(1, Math.min(day, last)));
        if (mCalendarInterceptListener != null && mCalendarInterceptListener.onCalendarIntercept(target)) {
            mCalendarInterceptListener.onCalendarInterceptClick(target, false);
            return;
        }
        select(target, false);
    }

    public void setWeekStarWithMon() {
        mWeekStart = java.util.Calendar.MONDAY;
        refresh();
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    public int getCurYear() {
        return mCurrentDate.getYear();
    }

    public int getCurMonth() {
        return mCurrentDate.getMonth();
    }

    public int getCurDay() {
        return mCurrentDate.getDay();
    }

    /** The marked days, keyed by Calendar.toString(); replaces the earlier marks. */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        this.mSchemeDates.clear();
        if (mSchemeDates != null) {
            this.mSchemeDates.putAll(mSchemeDates);
        }
        refresh();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        mCalendarLongClickListener = listener;
        mPreventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        mYearViewChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mCalendarInterceptListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls it, because it keeps no min/max date range; the library calls it
         * for a clicked day outside its range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        /**
         * This stub never calls it, because it keeps no date range; the library calls it for a
         * long-pressed day outside its range.
         */
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }
}
