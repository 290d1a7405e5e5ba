/*
 * Binds a school record to an item_search_school row, showing only its name and address.
 */
package parents.tkb.oldhome.net.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.main.bean.SchoolListBean;

public class SearchSchoolAdapter extends CommonAdapter<SchoolListBean.DataBean>{

    public SearchSchoolAdapter(Context context, List<SchoolListBean.DataBean> datas) {
        super(context, R.layout.item_search_school, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SchoolListBean.DataBean dataBean, int position) {
        // A null or empty name or address is shown as empty text, so a recycled row does not keep
        // the previous record's values.
        holder.setText(R.id.tv_school_name,TextUtils.isEmpty(dataBean.getSchool_name())?"":dataBean.getSchool_name());
        holder.setText(R.id.tv_school_address,!TextUtils.isEmpty(dataBean.getSchool_address())?dataBean.getSchool_address():"");
    }
}
