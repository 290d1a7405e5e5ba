/*
 * Hosts one profile-section fragment chosen by the resId extra, which is the id of the view the
 * caller clicked. FragmentFactory maps that id to a new fragment, and initView places it in the
 * container. The soft keyboard is hidden whenever the screen pauses.
 */
package parents.tkb.oldhome.net.mine.activity;

import android.support.v4.app.Fragment;

import com.example.corlibmodule.baseActivity.CommBaseActivity;

import parents.tkb.oldhome.net.R;
import parents.tkb.oldhome.net.mine.fragment.JinPaiGuWenFragment;
import parents.tkb.oldhome.net.mine.fragment.PersonalInformationFragment;
import parents.tkb.oldhome.net.mine.fragment.RechargeFragment;
import parents.tkb.oldhome.net.mine.fragment.SettingFragment;
import parents.tkb.oldhome.net.mine.fragment.SystemNoticeFragment;
import parents.tkb.oldhome.net.mine.fragment.TaoKeBiRecordFragment;

/**
 * 说明：Item的最终容器
 */

public class MineItemActivity extends CommBaseActivity {
    @Override
    public void initView() {
        // Defaults to 0 when the extra is missing, and 0 matches none of the factory's cases.
        int resId = getIntent().getIntExtra("resId", 0);
        Fragment fragment = FragmentFactory.createById(resId);
        getSupportFragmentManager().beginTransaction().replace(R.id.mine_item_container, fragment).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it is not left open when this screen goes to the background.
        hideSoftInput();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mine_item;
    }

    public static class FragmentFactory {

        /**
         * Each call builds a new fragment instance; any id other than the six listed returns null,
         * so callers must pass one of them.
         */
        public static Fragment createById(int resId) {
            Fragment fragment = null;
            switch (resId) {

                case R.id.rl_info:// 信息
                    fragment = new PersonalInformationFragment();
                    break;
                case R.id.ll_chongzhi://充值
                    fragment = new RechargeFragment();
                    break;
                case R.id.ll_taokebi://桃客币
                    fragment = new TaoKeBiRecordFragment();
                    break;
                case R.id.iv_notice_msg://消息/系统通知
                    fragment = new SystemNoticeFragment();
                    break;
                case R.id.rl_shezhi://设置
                    fragment = new SettingFragment();
                    break;
                case R.id.rl_guwen://金牌顾问
                    fragment = new JinPaiGuWenFragment();
                    break;
            }
            return fragment;
        }
    }
}
