/*
 * Binds each address entry to an item_my_address row and reports taps on its edit area, with the
 * row's bean, to an optional EditListener.
 */
package parents.tkb.oldhome.net.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.MyAddress;

public class MyAddressAdapter extends CommonAdapter<MyAddress.ListBean> {
    public MyAddressAdapter(Context mcontext, List<MyAddress.ListBean> datas) {
        super(mcontext, R.layout.item_my_address, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyAddress.ListBean listBean, int position) {
        holder.setText(R.id.tv_name,listBean.getConsignee());
        // The two address parts are joined with no separator, so "A" and "B" give "AB".
        String address=listBean.getAddress_a()+listBean.getAddress_b();
        holder.setText(R.id.tv_address_details,address);
        holder.setText(R.id.tv_phone,listBean.getMobile());
        TextView tv_is_default=holder. getView(R.id.tv_is_default);
        // Only an is_default of 1 shows the default tag; every other value hides it, which also
        // resets recycled rows.
        if(listBean.getIs_default()==1){
            tv_is_default.setVisibility(View.VISIBLE);
        }else {
            tv_is_default.setVisibility(View.GONE);
        }
        LinearLayout ll_edit=holder.getView(R.id.ll_edit);
        // The listener field is read at click time, so setEditListener can be called after rows
        // are bound; with no listener set, the tap is ignored.
        ll_edit.setOnClickListener(v -> {
            if(editListener!=null){
                editListener.edit(listBean);
            }
        });

    }
    private EditListener editListener;
    public interface EditListener{
        void edit(MyAddress.ListBean bean);
    }
    public void setEditListener(EditListener editListener){
        this.editListener=editListener;
    }
}
