/*
 * Shows ClassType items as single text rows in a RecyclerView using the layout_text layout,
 * marking the checked item by its text colour alone.
 */
package com.example.corlibmodule.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.corlibmodule.R;
import com.example.corlibmodule.bean.ClassType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SimpleGlideAdapter extends CommonAdapter<ClassType> {

   public SimpleGlideAdapter(Context context, List<ClassType> datas) {
      super(context, R.layout.layout_text, datas);
   }

   @Override
   protected void convert(ViewHolder viewHolder, ClassType item, int position) {
      TextView tv_content = viewHolder.getView(R.id.tv_content);
      // Checked items get the yellow colour and the rest get the 333 text colour; both are set
      // because rows are reused.
      if(item.isChecked()){
         tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.bg_yellow));
      }else{
         tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_333));
      }
      // A null or empty class title becomes "" so a recycled row never shows an older title.
      tv_content.setText(TextUtils.isEmpty(item.getClass_title())?"":item.getClass_title());
   }
}
