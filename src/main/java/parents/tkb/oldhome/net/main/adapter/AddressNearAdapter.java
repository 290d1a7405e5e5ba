/*
 * Adapter that shows one item_address_funjin row per PoiItem in the list it is given.
 */
package parents.tkb.oldhome.net.main.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;

public class AddressNearAdapter extends CommonAdapter<PoiItem> {
    public AddressNearAdapter(Context context, List<PoiItem> datas) {
        super(context, R.layout.item_address_funjin, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PoiItem poiItem, int position) {
        // Each row shows the POI's title above its snippet.
        holder.setText(R.id.tv_address_name, poiItem.getTitle());
        holder.setText(R.id.tv_address_details, poiItem.getSnippet());
    }
}
