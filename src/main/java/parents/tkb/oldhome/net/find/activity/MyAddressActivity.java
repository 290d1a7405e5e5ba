/*
 * Lists the user's saved addresses, which the presenter fetches, and links to the add/edit screen.
 * When the "type" extra is "1" it works as a picker: tapping a row returns that address to the
 * caller under "back" with RESULT_OK. Row edit buttons open EditAndAddAddressActivity in edit mode
 * ("1" with the bean), and the title's right action opens it in add mode ("0"). The add, edit and
 * delete events that screen posts make this list reload.
 */
package parents.tkb.oldhome.net.find.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.view.EmptyShowView;
import com.example.corlibmodule.view.title.CommonTitle;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.adapter.MyAddressAdapter;
import parents.tkb.oldhome.net.find.bean.MyAddress;
import parents.tkb.oldhome.net.find.contract.MyAddressContract;
import parents.tkb.oldhome.net.find.presenter.MyAddressPresenter;

public class MyAddressActivity extends MyBaseRxActivity<MyAddressPresenter> implements MyAddressContract.IView {
    public static final String TYPE = "type";
    RecyclerView rv_my_address;
    CommonTitle ct_title;
    MyAddressAdapter addressAdapter;
    List<MyAddress.ListBean> addressList;
    private String type;
    EmptyShowView emptyView;

    @Override
    public void initView() {
        rv_my_address = findViewById(R.id.rv_my_address);
        ct_title = findViewById(R.id.ct_title);
        ct_title.setTitleRightSize(12);
        emptyView = findViewById(R.id.esv_no_data);
        rv_my_address.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list, so clear, addAll and notifyDataSetChanged are enough
        // to refresh the rows.
        addressList = new ArrayList<>();
        addressAdapter = new MyAddressAdapter(this, addressList);
        rv_my_address.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Outside picker mode (type null or any other value), tapping a row does nothing.
                if (TextUtils.equals(type, "1")) {
                    Intent intent = new Intent();
                    // Passes the row bean, the same type EditAndAddAddressActivity reads back with
                    // getSerializableExtra.
                    intent.putExtra("back", addressList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        addressAdapter.setEditListener(address -> {
            Intent intent = new Intent(this, EditAndAddAddressActivity.class);
            intent.putExtra(EditAndAddAddressActivity.BEAN, address);
            intent.putExtra(EditAndAddAddressActivity.TYPE, "1");
            startActivity(intent);
        });
        findViewById(R.id.tv_title_right).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditAndAddAddressActivity.class);
            intent.putExtra(EditAndAddAddressActivity.TYPE, "0");
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getStringExtra(TYPE);
        }
        presenter.getAddress();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_address;
    }

    @Override
    protected MyAddressPresenter createPresenter() {
        return new MyAddressPresenter();
    }

    @Override
    public void AddressListSuccess(List<MyAddress.ListBean> list) {
        // A null or empty result clears the rows and shows the empty view, so deleting the last
        // address leaves no stale row.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            addressList.clear();
            addressList.addAll(list);
            addressAdapter.notifyDataSetChanged();
        } else {
            addressList.clear();
            addressAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        // Each of the three events reloads the whole list from the presenter rather than changing
        // rows in place. The strings match those posted by EditAndAddAddressActivity.
        switch (uiEvent.getEvent()) {
            case "event__add_address":
                presenter.getAddress();
                break;
            case "event__edit_address":
                presenter.getAddress();
                break;
            case "event__del_address":
                presenter.getAddress();
                break;
        }
    }
}
