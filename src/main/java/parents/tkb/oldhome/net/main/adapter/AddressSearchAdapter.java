/*
 * Adapter that shows one item_address_search row per Tip, naming the tip and its district.
 */
package parents.tkb.oldhome.net.main.adapter;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.example.corlibmodule.utils.LogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;

public class AddressSearchAdapter extends CommonAdapter<Tip> {
    public AddressSearchAdapter(Context context, List<Tip> datas) {
        super(context, R.layout.item_address_search, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Tip tip, int position) {
        // Logs the tip on every bind, including when a row is recycled.
        LogUtils.d("tip", tip.toString());
        // Joined with a comma: name "Park" and district "East" give "Park,East".
        holder.setText(R.id.tv_address_search_name, tip.getName() + "," + tip.getDistrict());

    }
}
