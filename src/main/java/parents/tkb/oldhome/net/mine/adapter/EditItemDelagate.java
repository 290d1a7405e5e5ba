/*
 * Draws the last row of a multi-type string list as an editable amount field. The typed amount is
 * kept in money and passed to the listener on every change and whenever the field gains focus.
 * Gaining focus also posts "event_selected_item_change" with the row index, so the rest of the
 * list can update its selection. pressedIndex decides whether the field is highlighted and can be
 * set by the constructor, by setLastPressIndex or by focus.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;

public class EditItemDelagate implements ItemViewDelegate<String> {

    Activity activity;
    List<String> items;

     /**
      * Adapter position of the highlighted row; when it equals this row, the field is drawn yellow
      * and takes focus.
      */
     int pressedIndex;

     /**
      * Last amount typed, starting as "0" and kept as "0" whenever the field is empty or blank.
      */
     private String money = "0";
    private onEditListener listener;



    public EditItemDelagate(Activity activity, List<String> list,int lastPressIndex) {
        this.activity = activity;
        this.items = list;
        pressedIndex =lastPressIndex;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_edit_pay_momey;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // Only the final position uses this delegate, so the list must end with an entry for the
        // field; the entry's string itself is not read. Example: with 6 items, only position 5
        // matches.
        return position == (items.size() - 1);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {

        // The adapter position, not the bind position argument, is compared with pressedIndex.
        if (holder.getAdapterPosition() == pressedIndex) {
            ((EditText) holder.getView(R.id.et_money)).setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.bg_yellow));
            holder.getView(R.id.et_money).requestFocus();
        } else {
            ((EditText) holder.getView(R.id.et_money)).setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.black_ff333333));
        }

        // Replaced on every bind. The listener is called without a null check, so setListener must
        // be called before the field can gain focus or change.
        holder.getView(R.id.et_money).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the row becomes the pressed one, the current amount is reported
                // (an empty value as "0") and the event carries lastPressIndex and isEdit true. On
                // focus loss the soft keyboard is hidden.
                if (hasFocus) {
                    pressedIndex = position;
                    if(TextUtils.isEmpty(money)){
                        listener.OnEditListener("0");
                    }else {
                        listener.OnEditListener(money);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("lastPressIndex",pressedIndex);
                    bundle.putBoolean("isEdit",true);

                    new UiEvent("event_selected_item_change").setBundle(bundle).post();


                } else {
                    ScreenUtils.hideSoftInput(holder.getView(R.id.et_money));
                }
            }
        });

        EditText et_money = holder.getView(R.id.et_money);
        // A rebind takes off the watcher the last bind of this view added, so one keystroke is
        // reported once.
        et_money.removeTextChangedListener((TextWatcher) et_money.getTag());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text is trimmed first, so "  25 " stores "25" and blank text stores "0".
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    money = s.toString().trim();
                }else {
                    money = "0";
                }
                listener.OnEditListener(money);



            }
        };
        // The watcher is kept in the view's tag so the next bind can find and remove it.
        et_money.setTag(watcher);
        et_money.addTextChangedListener(watcher);


    }
    /**
     * Takes effect at the next bind, since only convert reads the index to choose the colour.
     */
    public void setLastPressIndex(int lastPressIndex) {
        pressedIndex = lastPressIndex;
    }

    public String getMoney(){
        return money;
    }

    public void setListener(onEditListener listener) {
        this.listener = listener;
    }

    public interface onEditListener{
        void OnEditListener(String money);
    }
}
