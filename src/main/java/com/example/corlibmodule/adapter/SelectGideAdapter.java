/*
 * Binds age-group items to a RecyclerView list through the zhy CommonAdapter, inflating
 * item_gide_sel for each row. Each item's checked flag picks the row's look: a highlighted round
 * background with white text, or a plain round background with hint-coloured text.
 */
package com.example.corlibmodule.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.corlibmodule.R;
import com.example.corlibmodule.bean.AgeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectGideAdapter extends CommonAdapter<AgeBean.ListBean> {


    public SelectGideAdapter(Context context, List<AgeBean.ListBean> datas) {
        super(context, R.layout.item_gide_sel, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AgeBean.ListBean listBean, int position) {
        boolean checked = listBean.isChecked();
        TextView tv_content = holder.getView(R.id.tv_content);
        // Both branches set the background and the text colour, because recycled rows keep
        // whatever styling the previous item gave them.
        if (checked) {

            tv_content.setBackgroundResource(R.drawable.bg_sel_y_round);

            tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            tv_content.setBackgroundResource(R.drawable.bg_sel_round);
            tv_content.setTextColor(ContextCompat.getColor(mContext,R.color.global_text_color_hint));
        }
        // A null or empty age group is shown as an empty string, so no text from an earlier row
        // stays on a reused view.
        tv_content.setText(TextUtils.isEmpty(listBean.getAge_group()) ? "" : listBean.getAge_group());
    }
}
