/*
 * Shows the user's profile page and sends its menu entries to other screens. initData asks the
 * presenter for user info. getUserinfoSuccess caches the result in UserManager, CorLib and the
 * userInfo field, then fills the avatar, name, sex icon, coin count and sign-in label. Some
 * entries open MineItemActivity tagged with the clicked view's id, and others open their own
 * activities. Tapping sign-in calls presenter.sign when signState is "0". signSuccess then shows a
 * dialog whose action reloads user info. UI events either reload the profile or swap the notice
 * icon between two images.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.image.BaseImageOptions;
import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.ImageUrlUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.view.CircleImageView;
import com.example.sharelib.dialog.ShareDialog;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.bean.UserInfo;
import parents.tkb.oldhome.net.find.activity.MyAddressActivity;
import parents.tkb.oldhome.net.main.activity.MyBabyActivity;
import parents.tkb.oldhome.net.mine.activity.CourseTableActivity;
import parents.tkb.oldhome.net.mine.activity.MineItemActivity;
import parents.tkb.oldhome.net.mine.activity.MyCollectionActivity;
import parents.tkb.oldhome.net.mine.activity.MyOrderActivity;
import parents.tkb.oldhome.net.mine.activity.RedPacketMoneyActivity;
import parents.tkb.oldhome.net.mine.activity.ShoppingOrderActivity;
import parents.tkb.oldhome.net.mine.contract.MineContract;
import parents.tkb.oldhome.net.mine.presenter.MinePresenter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.utils.UserManager;

public class MineFragment extends MyBaseRxFragment<MinePresenter> implements MineContract.IView, View.OnClickListener {

    /**
     * Holds is_signin from the last successful load. It is null before then, so a sign-in tap at
     * that point shows the already-signed toast.
     */
    String signState;
    CircleImageView headImage;
    ImageView sexIcon;
    TextView signText;
    TextView coinText;
    TextView nameText;
    ImageView noticeIcon;

    /**
     * Looked up in initView but not otherwise used in this class.
     */
    View redDot;


    /**
     * Set only by a successful load. A later failed load leaves the previous value in place.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        headImage = rootView.findViewById(R.id.iv_head);
        sexIcon = rootView.findViewById(R.id.iv_sex);
        signText = rootView.findViewById(R.id.tv_sign);
        coinText = rootView.findViewById(R.id.tv_jinbi);
        nameText = rootView.findViewById(R.id.tv_name);
        noticeIcon = rootView.findViewById(R.id.iv_notice_msg);
        redDot = rootView.findViewById(R.id.v_red);
        setLinsenter();
    }

    @Override
    protected void initData() {
        super.initData();

        // The same reload is triggered again after the sign-in dialog and on
        // event_change_user_info.
        presenter.getUserinfo();

    }

    private void setLinsenter() {
        noticeIcon.setOnClickListener(this);
        rootView.findViewById(R.id.rl_info).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sign).setOnClickListener(this);
        rootView.findViewById(R.id.ll_taokebi).setOnClickListener(this);
        rootView.findViewById(R.id.ll_chongzhi).setOnClickListener(this);
        rootView.findViewById(R.id.ll_dingdan).setOnClickListener(this);
        rootView.findViewById(R.id.ll_shoping_dingdan).setOnClickListener(this);
        rootView.findViewById(R.id.rl_kechengbiao).setOnClickListener(this);
        rootView.findViewById(R.id.rl_baobei).setOnClickListener(this);
        rootView.findViewById(R.id.rl_shoucang).setOnClickListener(this);
        rootView.findViewById(R.id.rl_guwen).setOnClickListener(this);
        rootView.findViewById(R.id.rl_tuijian).setOnClickListener(this);
        rootView.findViewById(R.id.rl_address).setOnClickListener(this);
        rootView.findViewById(R.id.rl_shezhi).setOnClickListener(this);
        rootView.findViewById(R.id.rl_share).setOnClickListener(this);
        rootView.findViewById(R.id.rl_red_packet).setOnClickListener(this);
    }

    /**
     * Tags the intent with the clicked view's id under "resId". userInfo is attached only after a
     * load has succeeded, so a tap before that sends no "userInfo" extra.
     */
    public void startActivity(Context context, int resId) {
        Intent intent = new Intent(context, MineItemActivity.class);
        intent.putExtra("resId", resId);
        if (userInfo != null) {
            intent.putExtra("userInfo", userInfo);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notice_msg:
                // The icon is reset to the same image that event_system_notice_none sets, before
                // the screen opens.
                noticeIcon.setImageResource(R.drawable.mine_center_tongzhi);
                startActivity(getContext(), R.id.iv_notice_msg);
                break;
            case R.id.rl_info:
                startActivity(getContext(), R.id.rl_info);
                break;
            case R.id.rl_sign:
                // Only an exact "0" starts sign-in; "1", empty or null all show the already-signed
                // toast. showProgress here is balanced by hideProgress in signSuccess.
                if (TextUtils.equals(signState, "0")) {
                    showProgress();
                    presenter.sign();
                } else {
                    UiUtil.showToast("您已签过到了");
                }
                break;
            case R.id.ll_taokebi:
                startActivity(getContext(), R.id.ll_taokebi);
                break;
            case R.id.ll_chongzhi:
                startActivity(getContext(), R.id.ll_chongzhi);
                break;
            case R.id.ll_dingdan:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.rl_shoucang:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.rl_baobei:
                startActivity(new Intent(getActivity(), MyBabyActivity.class));
                break;
            case R.id.rl_red_packet:
                startActivity(new Intent(getContext(), RedPacketMoneyActivity.class));
                break;
            case R.id.rl_guwen:
                startActivity(getContext(), R.id.rl_guwen);
                break;
            case R.id.rl_shezhi:
                startActivity(getContext(), R.id.rl_shezhi);
                break;
            case R.id.ll_shoping_dingdan:
                startActivity(new Intent(getActivity(), ShoppingOrderActivity.class));
                break;
            case R.id.rl_kechengbiao:
                startActivity(new Intent(getActivity(), CourseTableActivity.class));
                break;
            case R.id.rl_address:
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.rl_share:
                ShareDialog shareDialog = new ShareDialog(getActivity());
                // The share link and its picture are both built from CorLib's base URL plus
                // AppConstant paths.
                String url = CorLib.getBaseUrl() + AppConstant.Share_APP;
                shareDialog.setWebUrl(url, "下载App", CorLib.getBaseUrl() + AppConstant.Share_APP_PIC, "欢迎下载使用示例课堂个人版");

                shareDialog.show();
                break;
        }
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void getUserinfoSuccess(boolean isSuccess, UserInfo userInfo) {
        // Both a success flag and a non-null userInfo are required. Otherwise the screen shows a
        // toast and is cleared by resetView.
        if (userInfo != null & isSuccess) {
            UserManager.getInstance().setUserInfo(userInfo);
            this.userInfo = userInfo;

            // The id, name and avatar are also published as CorLib's current-user values.
            CorLib.setCurrentUserId(userInfo.getUser_id());
            CorLib.setCurrentUserName(userInfo.getRealname());
            CorLib.setCurrentUserAvatar(userInfo.getHeadimg());

            signState = userInfo.getIs_signin();
            // An empty or null is_signin shows the not-signed label. A value other than "0" or "1"
            // leaves the label as it was.
            if (!TextUtils.isEmpty(signState)) {
                switch (signState) {
                    case "1":
                        signText.setText("已签到");
                        break;
                    case "0":
                        signText.setText("未签到");
                        break;
                }
            } else {
                signText.setText("未签到");
            }
            if (TextUtils.isEmpty(userInfo.getRealname())) {
                nameText.setText("用户名未设置");
            } else {
                nameText.setText(userInfo.getRealname());
            }
            int sex = userInfo.getSex();
            // 0 hides the icon, and 1 and 2 show one of two drawables. Any other value leaves the
            // icon unchanged from the previous load.
            switch (sex) {
                case 0:
                    sexIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(R.drawable.mine_center_nv);
                    break;
                case 2:
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(R.drawable.mine_center_nan);
                    break;
            }
            // An empty or null coin value shows "0".
            coinText.setText(!TextUtils.isEmpty(userInfo.getTkb()) ? userInfo.getTkb() : "0");
            String headUrl = userInfo.getHeadimg();
            if (!TextUtils.isEmpty(headUrl)) {
                // The URL goes through ImageUrlUtils.getImageUrl before loading.
                // mine_center_touxiang is the placeholder here and is also set directly when there
                // is no URL.
                headUrl = ImageUrlUtils.getImageUrl(headUrl, 3);
                ImageLoaderManager.getInstance().showImage(BaseImageOptions.getCommonOption(headImage, headUrl, R.drawable.mine_center_touxiang));
            } else {
                headImage.setImageResource(R.drawable.mine_center_touxiang);
            }

        } else {
            UiUtil.showToast("网络错误");
            resetView();
        }
    }

    @Override
    public void signSuccess(boolean isSuccess, int tkb) {
        // Hidden before the success check, so the progress started by the sign-in tap closes on
        // failure too.
        hideProgress();
        if (isSuccess) {
            // The dialog's click reloads user info, which refreshes signState, the label and the
            // coin count after signing in.
            CommonDialogUtils.sign(getActivity(), tkb, v -> presenter.getUserinfo());
        }
    }

    /**
     * Clears name, sex, coins and avatar but leaves signText, signState and userInfo as they were.
     */
    private void resetView() {
        nameText.setText("");
        sexIcon.setVisibility(View.GONE);
        coinText.setText("0");
        headImage.setImageResource(R.drawable.mine_center_touxiang);
    }

    @Override
    public void onUIEvent(UiEvent uiEvent) {
        super.onUIEvent(uiEvent);
        // event_change_user_info refetches the profile. The two notice events only switch the icon
        // image.
        switch (uiEvent.getEvent()) {
            case "event_change_user_info":
                presenter.getUserinfo();
                break;
            case "event_system_notice":
                noticeIcon.setImageResource(R.drawable.icon_tpngzhiweidu);
                break;
            case "event_system_notice_none":
                noticeIcon.setImageResource(R.drawable.mine_center_tongzhi);
                break;
        }
    }
}
