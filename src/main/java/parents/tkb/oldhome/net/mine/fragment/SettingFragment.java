/*
 * Settings screen. Its rows open account, feedback, about and help screens in mine_item_container
 * with a back-stack entry, and three links open web pages built from CorLib.getBaseUrl() plus an
 * AppConstant path. loadData shows the cache size and app version, and clearing the cache deletes
 * the activity cache directory and recalculates. Logout is a chain: a confirm dialog calls
 * presenter.loginOutIM and shows progress, then loginOutSuccess hides progress and posts the
 * "event_logout" UiEvent.
 */
package parents.tkb.oldhome.net.mine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.utils.CommonDialogUtils;
import com.example.corlibmodule.utils.CommonUtils;
import com.example.corlibmodule.utils.FileUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;

import java.io.File;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.contract.SettingContract;
import parents.tkb.oldhome.net.mine.presenter.SettingPresenter;
import parents.tkb.oldhome.net.utils.AppConstant;
import parents.tkb.oldhome.net.web.WebActivity;

public class SettingFragment extends MyBaseRxFragment<SettingPresenter> implements SettingContract.IView, View.OnClickListener {

    private LinearLayout llAccountAndSecurity, llFeedback, llAboutUs, llHelpCenter, llClearCache, ll_yinsi;
    private TextView tvCurrentVersion, tvCacheSize, tvLoginOut;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        llAccountAndSecurity = rootView.findViewById(R.id.ll_account_and_security);
        llFeedback = rootView.findViewById(R.id.ll_feedback);
        llAboutUs = rootView.findViewById(R.id.ll_about_us);
        llHelpCenter = rootView.findViewById(R.id.ll_help_center);
        tvCurrentVersion = rootView.findViewById(R.id.tv_current_version);
        llClearCache = rootView.findViewById(R.id.ll_clear_cache);
        tvCacheSize = rootView.findViewById(R.id.tv_cache_size);
        tvLoginOut = rootView.findViewById(R.id.tv_login_out);
        ll_yinsi = rootView.findViewById(R.id.ll_yinsi);
        setListener();
    }

    @Override
    protected void loadData() {
        super.loadData();
        showCacheDirSize();
    }

    private void showCacheDirSize() {
        // A failure computing the size is only printed and the previous text stays; the version
        // line is set either way.
        try {
            String totalCacheSize = FileUtils.getTotalCacheSize(CorLib.getContext());
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCurrentVersion.setText(CommonUtils.getVersionName());
    }

    private void setListener() {
        llAccountAndSecurity.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        llHelpCenter.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        ll_yinsi.setOnClickListener(this);
        // These two links are looked up here rather than in initView, and they use lambdas instead
        // of going through onClick.
        TextView tv_xieyi = rootView.findViewById(R.id.tv_xieyi);
        TextView tv_yinsi = rootView.findViewById(R.id.tv_yinsi);
        tv_xieyi.setOnClickListener((v) -> {
            String url = CorLib.getBaseUrl() + AppConstant.protocol;
            LogUtils.i("协议地址：" + url);
            WebActivity.startActivity(getActivity(), url, "用户协议");
        });
        tv_yinsi.setOnClickListener((v) -> {
            String url = CorLib.getBaseUrl() + AppConstant.yinsi_agree;
            LogUtils.i("隐私地址：" + url);
            WebActivity.startActivity(getActivity(), url, "隐私政策");
        });
    }

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_and_security:
                // addToBackStack lets Back return to settings from each sub-screen.
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.mine_item_container, new AccountAndSecurityFragment()).commit();
                break;
            case R.id.ll_feedback:
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.mine_item_container, new FeedbackFragment()).commit();
                break;
            case R.id.ll_about_us:
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.mine_item_container, new AboutUsFragment()).commit();
                break;
            case R.id.ll_help_center:
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.mine_item_container, new HelpCenterFragment()).commit();
                break;
            case R.id.ll_clear_cache:
                clearCache();
                break;
            case R.id.ll_yinsi:
                String url = CorLib.getBaseUrl() + AppConstant.yinsi;
                LogUtils.i("协议地址：" + url);
                WebActivity.startActivity(getActivity(), url, "隐私保护");
                break;
            case R.id.tv_login_out:
                CommonDialogUtils.showTitleAndMessageConfirmDialog(true, getActivity(), "取消", "确认", "提示", "退出后将不能查看你的信息", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout continues only when loginOutSuccess is called; until then the
                        // progress indicator stays up.
                        presenter.loginOutIM();
                        showProgress();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void loginOut() {
        //发送注销事件
        new UiEvent("event_logout").post();
    }

    private void clearCache() {
        // Only the activity cache directory is deleted, but the size shown afterwards comes from
        // FileUtils.getTotalCacheSize, and the toast does not depend on the delete's outcome.
        File file = getActivity().getCacheDir();
        FileUtils.deleteDir(file);
        showCacheDirSize();
        UiUtil.showToast("清理成功");
    }

    @Override
    public void loginOutSuccess() {
        hideProgress();
        loginOut();
    }
}
