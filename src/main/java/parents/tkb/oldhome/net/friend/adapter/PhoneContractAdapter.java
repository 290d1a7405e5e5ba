/*
 * Lists phone contacts in item_phone_contract rows showing name and number. A tap on a row's add
 * view triggers an optional callback with the row position and that contact's number.
 */
package parents.tkb.oldhome.net.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.corlibmodule.bean.PhoneInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;

public class PhoneContractAdapter extends CommonAdapter<PhoneInfo> {

    private AddListener addLinsenter;

    public PhoneContractAdapter(Context context, List<PhoneInfo> datas) {
        super(context, R.layout.item_phone_contract,datas);

    }
    @Override
    protected void convert(ViewHolder holder, final  PhoneInfo phoneInfo, final int position) {
        holder.getView(R.id.iv_head);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        // A new click listener is attached on each bind, capturing this row's position and
        // contact, so a reused view reports the contact it currently shows.
        TextView tv_add = holder.getView(R.id.tv_add);
        tv_name.setText(TextUtils.isEmpty(phoneInfo.getName())?"":phoneInfo.getName());
        tv_phone.setText(!TextUtils.isEmpty(phoneInfo.getNumber())?phoneInfo.getNumber():"");
        //加号绑定监听
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the tap happens. A listener set after binding still
                // receives taps, and taps with no listener set do nothing.
                if (addLinsenter!=null){
            addLinsenter.add(position,phoneInfo.getNumber());}
            }
        });



    }

    public void setAddLinsenter(AddListener linsenter) {
        this.addLinsenter = linsenter;
    }

    public interface AddListener{
        void add(int position,String number);
    }
}
