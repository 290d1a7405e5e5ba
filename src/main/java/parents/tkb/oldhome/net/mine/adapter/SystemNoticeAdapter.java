/*
 * Binds each SystemNotice.DataBean to a row of item_system_notice, filling three text fields and
 * choosing the image of the v_read view from the bean's status.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.SystemNotice;

/**
 * CommonAdapter inflates the layout given to super and calls convert once per bound row with that
 * row's bean.
 */
public class SystemNoticeAdapter extends CommonAdapter<SystemNotice.DataBean> {

    public SystemNoticeAdapter(Context context, List<SystemNotice.DataBean> datas) {
        super(context, R.layout.item_system_notice, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SystemNotice.DataBean dataBean, int position) {
        ImageView v_read = holder.getView(R.id.v_read);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_content = holder.getView(R.id.tv_content);

        // TextUtils.isEmpty is true for null as well as "", so a missing title, time or content
        // shows as empty text.
        tv_title.setText(TextUtils.isEmpty(dataBean.getTitle()) ? "" : dataBean.getTitle());
        tv_time.setText(TextUtils.isEmpty(dataBean.getCreated_at()) ? "" : dataBean.getCreated_at());
        tv_content.setText(TextUtils.isEmpty(dataBean.getContent()) ? "" : dataBean.getContent());
        // Any status other than 1 gets bg_red. For example, 0 or 2 gives bg_red, and 1 gives
        // bg_round_white_dian.
        if (dataBean.getStatus() != 1) {
            v_read.setImageResource(R.drawable.bg_red);
        } else {
            v_read.setImageResource(R.drawable.bg_round_white_dian);
        }
    }

}
