/*
 * Binds plain strings into a ListView or GridView through the abslistview CommonAdapter, writing
 * each string into the tv_content view of the layout.
 */
package com.example.corlibmodule.adapter;

import android.content.Context;
import android.widget.TextView;

import com.example.corlibmodule.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SimpleStringAdapter extends CommonAdapter<String> {

   public SimpleStringAdapter(Context context, List<String> datas) {
      super(context, R.layout.layout, datas);
   }

   @Override
   protected void convert(ViewHolder viewHolder, String item, int position) {
      TextView tv_content = viewHolder.getView(R.id.tv_content);
      // The string is passed as it is, so an empty string leaves the row blank.
      tv_content.setText(item);
   }
}
