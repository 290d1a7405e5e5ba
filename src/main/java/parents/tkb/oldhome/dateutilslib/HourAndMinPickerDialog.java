/*
 * Builds a bottom dialog with four wheels in one row: start hour and minute, then end hour and
 * minute, joined by text labels. The Builder keeps the title and listener until create(), which
 * makes the wheels and lays out the row. create() then passes the row, the title and a confirm
 * handler to DatePickerDialog.setUpBottomDialog. On confirm, the wheels' selected texts become the
 * two time strings.
 */
package parents.tkb.oldhome.dateutilslib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom dialog picking a time span: start hour and minute, then end hour and minute. The result
 * is {"HH:mm", "HH:mm"} (start, end).
 */
public class HourAndMinPickerDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private HourAndMinPickerDialog(Context context) {
        super(context);
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String[] times);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            final HourAndMinPickerDialog dialog = new HourAndMinPickerDialog(context);
            // Initial positions are indices into the item lists: the start wheels open at 8 and 0,
            // the end wheels at 9 and 0.
            final LoopView startHour = wheel(DatePickerDialog.numbers(0, 23, ""), 8);
            final LoopView startMin = wheel(DatePickerDialog.numbers(0, 59, ""), 0);
            final LoopView endHour = wheel(DatePickerDialog.numbers(0, 23, ""), 9);
            final LoopView endMin = wheel(DatePickerDialog.numbers(0, 59, ""), 0);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER_VERTICAL);
            addWheel(wheels, startHour);
            addLabel(wheels, ":");
            addWheel(wheels, startMin);
            // This label separates the start time from the end time.
            addLabel(wheels, "至");
            addWheel(wheels, endHour);
            addLabel(wheels, ":");
            addWheel(wheels, endMin);

            View.OnClickListener confirm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The texts are read from the wheels before dismiss; the listener then runs on
                    // a closed dialog, and a null listener just closes it.
                    String[] times = new String[]{
                            startHour.getSelectedText() + ":" + startMin.getSelectedText(),
                            endHour.getSelectedText() + ":" + endMin.getSelectedText()};
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onTimeSelected(times);
                    }
                }
            };
            DatePickerDialog.setUpBottomDialog(dialog, title, wheels, confirm);
            return dialog;
        }

        /**
         * Makes one wheel over the given items, with its first selection at the given index.
         */
        private LoopView wheel(java.util.List<String> items, int position) {
            LoopView view = new LoopView(context);
            view.setItems(items);
            view.setInitPosition(position);
            return view;
        }

        private void addWheel(LinearLayout parent, LoopView wheel) {
            // Zero width with weight 1 gives each of the four wheels an equal share of the width
            // left after the labels.
            parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
        }

        private void addLabel(LinearLayout parent, String text) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextSize(15);
            label.setTextColor(0xFF333333);
            label.setGravity(Gravity.CENTER);
            // Labels keep their natural size, so they take no share of the weighted width.
            parent.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
