/*
 * Shows one system notice passed in the intent and marks it read on the server. initData casts the
 * serializable BEAN extra, fills the title, time and content views, and then calls setRead with
 * the notice id. A successful reply posts event_read_system_notice.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.http.MineHttp;
import parents.tkb.oldhome.net.mine.bean.SystemNotice;

public class SystemNoticeDetailsActivity extends CommBaseActivity {
    /**
     * Intent extra key under which the serialized notice arrives.
     */
    public static String BEAN = "bean";
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;
    private SystemNotice.DataBean bean;

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra(BEAN)) {
            bean = (SystemNotice.DataBean) getIntent().getSerializableExtra(BEAN);
            if (bean != null) {
                // Null or empty fields are shown as empty text.
                tv_title.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
                tv_time.setText(TextUtils.isEmpty(bean.getCreated_at()) ? "" : bean.getCreated_at());
                tv_content.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
                // The read call runs each time the screen opens with a bean, with no check of the
                // notice's current state.
                setRead(bean.getId());
            }
        }
    }

    private void setRead(int id) {
        // The id is sent as its decimal string, so 42 becomes "42". The request is composed with
        // the base activity's bind() before subscribing.
        MineHttp.setSystemRead(String.valueOf(id))
                .compose(bind())
                .subscribe(new MySubscribe<BaseModule<Object>>() {
                    @Override
                    public void onNext(BaseModule<Object> objectBaseModule) {
                        // Only onNext is overridden, so a reply whose isSuccess is false posts
                        // nothing.
                        if (objectBaseModule.isSuccess()) {
                            //标记已读后，通知列表刷新
                            new UiEvent("event_read_system_notice").post();
                        }
                    }
                });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_system_notice_details;
    }
}
