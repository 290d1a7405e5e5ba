/*
 * Binds help topic titles into rows built from the layout the caller passes in. Tapping a title
 * passes that topic's id to the listener set through setListener.
 */
package parents.tkb.oldhome.net.mine.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.bean.SystemHelpsList;

public class HelpCenterAdapter extends CommonAdapter<SystemHelpsList.SystemHelps> {


    public HelpCenterAdapter(Context context, int layoutId, List<SystemHelpsList.SystemHelps> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SystemHelpsList.SystemHelps systemHelps, int position) {

        holder.setText(R.id.tv_help_center_title,systemHelps.getTitle());
        // The click handler is set again on every bind and uses this row's topic; while no
        // listener is set, taps are ignored.
        holder.setOnClickListener(R.id.tv_help_center_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null !=listener){
                    listener.onClickListener(systemHelps.getId());
                }
            }
        });

    }

    private onClickListener listener;

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener{
        void onClickListener(int id);
    }
}
