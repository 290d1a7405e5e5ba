/*
 * Lets the user add a new delivery address, or edit or delete an existing one. The "type" extra
 * picks the mode: "1" means edit using a serialized address bean, and any other value, including
 * none, means add. Save checks the form fields in a fixed order and stops at the first failure
 * with a toast, then calls the presenter's edit or add method. The presenter answers through
 * AddSuccess, EditSuccess or DelSuccess. On success each callback posts a named UiEvent, which
 * address list screens listen for, and closes this screen.
 */
package parents.tkb.oldhome.net.find.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.RegularUtils;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.MyAddress;
import parents.tkb.oldhome.net.find.contract.EditAndAddAddressContract;
import parents.tkb.oldhome.net.find.presenter.EditAndAddAddressPresenter;

public class EditAndAddAddressActivity extends MyBaseRxActivity<EditAndAddAddressPresenter> implements EditAndAddAddressContract.IView, View.OnClickListener {
    /**
     * Intent extra keys that callers use to pick the mode and pass the address bean, as the
     * address list screen does.
     */
    public static final String TYPE = "type";
    public static final String BEAN = "bean";
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_address_details;
    private CheckBox cb_check;
    private TextView tv_title;
    private LinearLayout ll_del;
    private String type;
    /**
     * Id of the address being edited. It stays 0 in add mode or when no bean extra is given, and
     * it is the id sent for both edit and delete.
     */
    private int id;

    @Override
    public void initView() {
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_address_details = findViewById(R.id.et_address_details);
        cb_check = findViewById(R.id.cb_check);
        ll_del = findViewById(R.id.ll_del);
        TextView tv_save = findViewById(R.id.tv_save);
        tv_title = findViewById(R.id.tv_title_center);
        ll_del.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra(TYPE)) {
            type = getIntent().getStringExtra(TYPE);
        }
        // TextUtils.equals accepts null, so a missing type falls through to add mode with the
        // delete row hidden.
        if (TextUtils.equals("1", type)) {
            ll_del.setVisibility(View.VISIBLE);
            tv_title.setText("修改收货地址");
            if (getIntent().hasExtra(BEAN)) {
                // The bean extra must be a MyAddress.ListBean; a null bean closes the screen and
                // shows a toast.
                MyAddress.ListBean address = (MyAddress.ListBean) getIntent().getSerializableExtra(BEAN);
                if (address != null) {
                    id = address.getAddress_id();
                    et_name.setText(address.getConsignee());
                    et_phone.setText(address.getMobile());
                    et_address.setText(address.getAddress_a());
                    et_address_details.setText(address.getAddress_b());
                    // Only an is_default value of 1 checks the box; any other value leaves it
                    // unchecked.
                    if (address.getIs_default()== 1) {
                        cb_check.setChecked(true);
                    } else {
                        cb_check.setChecked(false);
                    }
                } else {
                    finish();
                    UiUtil.showToast("地址信息不存在");
                }
            }
        } else {
            ll_del.setVisibility(View.GONE);
            tv_title.setText("添加收货地址");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_edit_add_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                String name = et_name.getText().toString();
                String address_a = et_address.getText().toString();
                String address_b = et_address_details.getText().toString();
                String mobile = et_phone.getText().toString();
                boolean checked = cb_check.isChecked();
                String isDefault;
                // Maps the checkbox to the string "1" or "0" that the presenter methods take.
                if (checked) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
                // Checks run in this order: name, mobile present, mobile format, region, detail.
                // For example, with both name and mobile empty only the name toast appears. Text
                // is not trimmed, so a field holding only spaces passes the empty checks.
                if (TextUtils.isEmpty(name)) {
                    UiUtil.showToast("收货人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    UiUtil.showToast("手机号码不能为空");
                    return;
                }
                if (!RegularUtils.isMobileSimple(mobile)) {
                    UiUtil.showToast("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(address_a)) {
                    UiUtil.showToast("所在地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(address_b)) {
                    UiUtil.showToast("详细地址不能为空");
                    return;
                }
                if (TextUtils.equals("1", type)) {
                    // The progress indicator stays up until AddSuccess or EditSuccess hides it.
                    showProgress();
                    presenter.EditAddress(String.valueOf(id), name, address_a, address_b, mobile, isDefault);
                } else {
                    showProgress();
                    presenter.AddAddress(name, address_a, address_b, mobile, isDefault);
                }
                break;
            // Deletion goes through a confirmation dialog, and only the confirm button calls
            // DelAddress with the current id; no progress indicator is shown for this request.
            case R.id.ll_del:
                //弹框提示是否删除该地址 点击确认调用删除接口
                CommonDialogUtils.showTitleConfirmDialog(true, this, "取消", "确认", "确定要删除该地址吗？", view ->
                        presenter.DelAddress(String.valueOf(id)));
                break;
        }
    }

    @Override
    protected EditAndAddAddressPresenter createPresenter() {
        return new EditAndAddAddressPresenter();
    }

    @Override
    public void AddSuccess(boolean isSuccess) {
        // Progress is hidden even when isSuccess is false, so a failed save leaves the form open
        // to try again.
        hideProgress();
        if (isSuccess) {
            UiUtil.showToast("添加成功");
            // This event name must match a case in MyAddressActivity.onUiEvent for the list there
            // to reload.
            new UiEvent("event__add_address").post();
            finish();
        }
    }

    @Override
    public void EditSuccess(boolean isSuccess) {
        hideProgress();
        if (isSuccess) {
            new UiEvent("event__edit_address").post();
            UiUtil.showToast("修改成功");
            finish();
        }
    }

    @Override
    public void DelSuccess(boolean isSuccess) {
        if (isSuccess) {
            new UiEvent("event__del_address").post();
            UiUtil.showToast("删除成功");
            finish();
        }
    }
}
