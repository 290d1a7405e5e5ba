/*
 * Draws one selectable amount tile of a money list and tracks which position is pressed.
 * lastPressIndex is shared by every tile this delegate binds and decides which tile is drawn
 * selected and yellow. A tap toggles that index, reports it to the registered onCheckedListener,
 * and posts an "event_selected_item_change" UiEvent carrying the index and isEdit=false. Tiles
 * only show the new selection once the adapter rebinds them, because the click handler changes no
 * view itself.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.event.UiEvent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;

public class NoEditItemDelagate implements ItemViewDelegate<String> {
    Context context;
    List<String> moneyList;
   /**
    * Adapter position of the selected tile, or -1 when none is selected; it is set at
    * construction, by setLastPressIndex or by a tap.
    */
   int lastPressIndex;
    String selectedMoney;

    public NoEditItemDelagate(Context context,  List<String> moneyList,int lastPressIndex) {
        this.context = context;
        this.moneyList = moneyList;
        this.lastPressIndex = lastPressIndex;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pay_momey;
    }

    @Override
    public boolean isForViewType(String item, int position) {
        // Claims every position except the last one of moneyList; with five amounts, positions 0
        // to 3 use this layout and position 4 does not.
        return (position != (moneyList.size() - 1));
    }

    @Override
    public void convert(ViewHolder holder, String money, int position) {
        holder.setText(R.id.tv_money, money + "元");
        if (holder.getAdapterPosition() == lastPressIndex) {
            holder.getView(R.id.tv_money).setSelected(true);
            // Set only while the selected tile is being bound, so getMoney returns null until that
            // tile has been bound once. Deselecting the tile clears it.
            selectedMoney = money;
            ((TextView) holder.getView(R.id.tv_money)).setTextColor(ContextCompat.getColor(context, R.color.bg_yellow));
        } else {
            holder.getView(R.id.tv_money).setSelected(false);
            ((TextView) holder.getView(R.id.tv_money)).setTextColor(ContextCompat.getColor(context, R.color.black_ff333333));
        }
        holder.setOnClickListener(R.id.tv_money, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap changes neither the index nor the selected amount,
                // and no event is posted.
                if (listener != null) {
                    // The position is read at tap time. Tapping the selected tile again resets the
                    // index to -1, and tapping another tile moves the selection there: with index
                    // 2, a tap on 2 gives -1 and a tap on 4 gives 4.
                    int position = holder.getAdapterPosition();
                    if (lastPressIndex == position) {
                        lastPressIndex = -1;  //未被按过时给特殊值标记
                        selectedMoney = null;
                    } else {
                        lastPressIndex = position;
                    }
                    listener.OnCheckedListener(lastPressIndex);//选中的position回调出去;
                    Bundle bundle = new Bundle();
                    bundle.putInt("lastPressIndex", lastPressIndex);
                    bundle.putBoolean("isEdit", false);
                    new UiEvent("event_selected_item_change").setBundle(bundle).post();
                }
            }
        });
    }

   public void setLastPressIndex(int lastPressIndex) {
       this.lastPressIndex = lastPressIndex;
   }

    public String getMoney() {
        return selectedMoney;
    }

    public interface onCheckedListener {

        void OnCheckedListener(int lastPressIndex);
    }

    private parents.tkb.oldhome.net.mine.adapter.NoEditItemDelagate.onCheckedListener listener;

    public void setListener(parents.tkb.oldhome.net.mine.adapter.NoEditItemDelagate.onCheckedListener listener) {
        this.listener = listener;
    }


}
