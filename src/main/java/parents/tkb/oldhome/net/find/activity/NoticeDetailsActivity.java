/*
 * Shows one notice. Its header fields come from a parcelable bean extra, and its body loads in a
 * NoticeWebFragment pointed at the base URL plus the notice path plus the id. It asks the
 * presenter whether the user has collected the notice and switches collection through the
 * presenter, keeping the icon and the shown count in step with the status returned. Sharing builds
 * a share URL from the same id and falls back to the launcher icon when the notice has no logo.
 */
package parents.tkb.oldhome.net.find.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.sharelib.dialog.ShareDialog;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.find.bean.NoticeDetailsBean;
import parents.tkb.oldhome.net.find.bean.NoticeIsCollectionBean;
import parents.tkb.oldhome.net.find.contract.NoticeDetailsContract;
import parents.tkb.oldhome.net.find.presenter.NoticeDetailsPresenter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.web.NoticeWebFragment;

public class NoticeDetailsActivity extends MyBaseRxActivity<NoticeDetailsPresenter> implements NoticeDetailsContract.IView, View.OnClickListener {
    @Override
    public void initView() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        iv_collection = findViewById(R.id.iv_collection);
        iv_collection.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_read = findViewById(R.id.tv_read);
        tv_shoucang = findViewById(R.id.tv_shoucang);
    }

    public static final String BEAN = "bean";
    NoticeWebFragment webFragment;
    private TextView tv_read, tv_time;
    private TextView tv_shoucang,tv_title;
    /**
     * Collection state as sent in requests. isCollection maps is_collect 0 to 1 and is_collect 1
     * to 2. It starts at 1 until isCollection answers, and collectionSuccess replaces it with the
     * returned status.
     */
    private int type = 1;
    private ImageView iv_collection;
    private String id;
    private NoticeDetailsBean bean;
    private String fromUrl;
    private String share_logo,share_title,share_content;
    @Override
    public void initData() {
        // Without the bean extra nothing loads and id stays null.
        if (getIntent().hasExtra(BEAN)) {
            bean = getIntent().getParcelableExtra(BEAN);
            id= String.valueOf(bean.getId());
            share_title=bean.getTitle();
            tv_title.setText(share_title);
            share_content=bean.getIntroduce();
            share_logo=ImageUrlUtils.getImageUrl(bean.getLogo());
            tv_read.setText("" + bean.getViews());
            tv_shoucang.setText("" + bean.getCollect());
            tv_time.setText(bean.getUpdated_at());
            // The collection state request runs alongside the web page load; isCollection receives
            // the answer.
            presenter.getNoticeCollection(id);
            fromUrl= CorLib.getBaseUrl() + AppConstant.Notice_URL +id;
            webFragment = NoticeWebFragment.newInstance(fromUrl);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_web, webFragment).commit();
            webFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_notice_details;
    }

    @Override
    public void collectionSuccess(int status) {
        // A status of -1 leaves the state, the icon and the count unchanged; the progress
        // indicator is hidden in every case.
        hideProgress();
        String collectText;
        int collectCount;
        if (status != -1) {
            collectText = tv_shoucang.getText().toString();
            // The count is parsed from the shown text, so tv_shoucang must hold a plain integer.
            // For example, if it shows 5, status 2 makes it 6 with the collected icon, and status
            // 1 makes it 4.
            collectCount = Integer.valueOf(collectText);
            type = status;
            if (type == 1) {
                iv_collection.setImageResource(R.drawable.icon_shoucang);
                tv_shoucang.setText("" + (--collectCount));
            } else if (type == 2) {
                tv_shoucang.setText("" + (++collectCount));
                iv_collection.setImageResource(R.drawable.shuocang);
            }
            // Posted after each change of state so other screens can react to it.
            new UiEvent("event_collection_notice").post();
        }
    }

    @Override
    public void isCollection(NoticeIsCollectionBean data) {
        if (data != null) {
            // An is_collect value other than 0 or 1 leaves type and the icon as they are.
            switch (data.getIs_collect()) {
                case 0:
                    type = 1;
                    iv_collection.setImageResource(R.drawable.icon_shoucang);
                    break;
                case 1:
                    type = 2;
                    iv_collection.setImageResource(R.drawable.shuocang);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.iv_share:
                ShareDialog shareDialog = new ShareDialog(this);
                String url = CorLib.getBaseUrl()+AppConstant.Share_Notice+ id;
                if (TextUtils.isEmpty(share_logo)) {
                    shareDialog.setWebUrl(url, share_title, R.mipmap.ic_mlauncher, share_content);
                } else {
                    shareDialog.setWebUrl(url, share_title, share_logo, share_content);
                }
                shareDialog.show();
                break;
            case R.id.iv_collection:
                showProgress();
                // Sends the current type; the status in the reply becomes the new type in
                // collectionSuccess.
                presenter.collection(id, type);
                break;
        }
    }

    @Override
    protected NoticeDetailsPresenter createPresenter() {
        return new NoticeDetailsPresenter();
    }
}
