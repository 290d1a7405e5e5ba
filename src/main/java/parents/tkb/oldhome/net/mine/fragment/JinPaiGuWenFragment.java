/*
 * Collects a name, phone, intended course and age from four text fields and submits them through
 * MineHttp.counselorAdd. initView connects the submit and back views to onClick. Submit runs
 * vefiy, which stops at the first empty field with a toast, and then calls go to send the request.
 * A response shows the server's message and closes the host activity only on success. A request
 * error shows a fixed toast and leaves the form open for another try.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.corlibmodule.baseFragment.CommBaseFragment;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.UiUtil;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;

/**
 * 金牌咨询Fragment
 */
public class JinPaiGuWenFragment extends CommBaseFragment implements View.OnClickListener {

    private EditText et_name;
    private EditText et_phone;
    private EditText et_class;

    private EditText et_age;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guwen;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.tv_push).setOnClickListener(this);
        et_name = rootView.findViewById(R.id.et_name);
        et_phone = rootView.findViewById(R.id.et_phone);
        et_class = rootView.findViewById(R.id.et_class);
        et_age = rootView.findViewById(R.id.et_age);
        rootView.findViewById(R.id.iv_next_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The back view finishes the whole host activity, not just this fragment.
        switch (v.getId()) {
            case R.id.tv_push:
                vefiy();
                break;
            case R.id.iv_next_back:
                getActivity().finish();

                break;
        }

    }

    /**
     * Fields are checked in screen order, so only the first empty one is reported. For example, if
     * phone and age are both empty, only the phone toast shows. TextUtils.isEmpty counts
     * whitespace as content, so a field holding only spaces passes.
     */
    private void vefiy() {

        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UiUtil.showToast("姓名不能为空");
            return;
        }

        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UiUtil.showToast("电话不能为空");
            return;
        }

        String class_type = et_class.getText().toString();
        if (TextUtils.isEmpty(class_type)) {
            UiUtil.showToast("意向课程不能为空");
            return;
        }


        String age = et_age.getText().toString();
        if (TextUtils.isEmpty(age)) {
            UiUtil.showToast("年龄不能为空");
            return;
        }

        go(name,phone,class_type,age);

    }

    private void go(String name, String phone, String class_type, String age) {


        // counselorAdd takes name, age, course, phone in that order, which differs from go's
        // parameter order. Keep the mapping in step if either signature changes.
        MineHttp.counselorAdd(name,age,class_type,phone)
                .compose(bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        // The server message is shown for both outcomes, so failures are reported
                        // by the server's own text.
                        UiUtil.showToast(objectBaseModule.getMessage());
                        if (objectBaseModule.isSuccess()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so MySubscribe's own error handling still
                        // happens before the toast.
                        super.onError(e);

                        UiUtil.showToast("网络错误");
                    }
                });



    }
}
