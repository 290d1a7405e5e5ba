/*
 * Binds POI search results to list rows that show a title and a full address. One row at a time is
 * marked as checked: its icon is visible only on the row whose position equals checkPosition.
 */
package com.example.mapmodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.mapmodule.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LocationMapListAdapter extends CommonAdapter<PoiItem> {

    /**
     * Starts at 0, so the first row is marked before any selection is made.
     */
    private int checkPosition = 0;

    public LocationMapListAdapter(Context context, List<PoiItem> datas) {
        super(context, R.layout.item_map_location, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, PoiItem item, int position) {

        TextView tv_location_name = viewHolder.getView(R.id.tv_location_name);
        TextView tv_location_address = viewHolder.getView(R.id.tv_location_address);
        ImageView cb_check = viewHolder.getView(R.id.cb_check);
        tv_location_name.setText(item.getTitle());
        // The parts are joined with no separator, in the order province, city, area name, snippet.
        tv_location_address.setText(
                item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
        if (checkPosition == position) {
            cb_check.setVisibility(View.VISIBLE);
        } else {
            cb_check.setVisibility(View.GONE);
        }
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        // Rebinds every row, so the old row hides its icon and the new row shows it.
        notifyDataSetChanged();
    }
}
