/*
 * Wraps DatePickerDialog and HourAndMinPickerDialog in static helpers that build and show the
 * dialog, then turn the picked values into strings for simple listeners. The date helper starts on
 * today's values from DateUtil and caps the year at DateUtil.getYear(). The time helper reports a
 * start-end range.
 */
package parents.tkb.oldhome.dateutilslib;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

public class TimeDialogUtils {

    /**
     * Shows year, month and day.
     */
    public static void showChoseDateDialog(Context context, String title, final OnDateSelectedListener onDateSelectedListener) {
        showChoseDateDialog(context, title, onDateSelectedListener, true);
    }

    public static void showChoseDateDialog(Context context, String title, final OnDateSelectedListener onDateSelectedListener, final boolean isShowDay) {
        // The list is read by index as year, month and day, and each value is passed to the
        // builder reduced by one.
        List<Integer> date = DateUtil.getDateForString(DateUtil.longToDateCommen(System.currentTimeMillis()));
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(context);
        builder.setShowDay(isShowDay);
        builder.setTitle(title);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                String dateText;
                if (isShowDay) {
                    // Month and day below 10 get a leading zero, so month 3 and day 7 become "03"
                    // and "07". The month-only form drops the day part.
                    dateText = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]);
                } else {
                    dateText = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]);
                }
                // A null listener is allowed, and the selection is then dropped.
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(dateText);
                }
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
        //设置展示年月日的限制
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(12);
        builder.setMaxDay(31);
        Dialog dateDialog = builder.create();
        dateDialog.show();
    }
    public static void showHourAndMinDialog(Context context, String title,final OnTimeSelectedListener onTimeSelectedListener){
        HourAndMinPickerDialog.Builder builder = new HourAndMinPickerDialog.Builder(context);
        builder.setTitle(title);
        builder.setOnTimeSelectedListener(new HourAndMinPickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String[] times) {
                String dateText = "";
                StringBuffer stringBuffer = new StringBuffer(dateText);
                stringBuffer.append(times[0]);
                stringBuffer.append("-");
                stringBuffer.append(times[1]);
                if (onTimeSelectedListener != null) {
                    // For times {"08:30","17:00"} this reports "08:30-17:00", plus "08" and "17",
                    // the part of each string before its first colon.
                    onTimeSelectedListener.onTimeSelected(stringBuffer.toString(),times[0].split(":")[0],times[1].split(":")[0]);
                }

            }
        });
        Dialog dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Receives the date as year-month-day, or as year-month when days are hidden, with month and
     * day zero-padded.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    public interface OnTimeSelectedListener{
        void onTimeSelected(String dateText, String startTime, String endTime);
    }
}
