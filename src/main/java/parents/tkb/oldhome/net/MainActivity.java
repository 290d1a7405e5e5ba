/*
 * Hosts the five bottom-tab pages in a pager that cannot be swiped, and does the start-up work for
 * the session. initView wires the TabView to the pager and changes the status bar for each page.
 * initData fetches the Qiniu picture and video tokens, asks the server for an update, and queues a
 * push-alias registration for the current user through mHandler, which re-queues it on one failure
 * code. UI events for an expired token or a logout clear the stored session and restart at
 * LoginActivity in a fresh task.
 */
package parents.tkb.oldhome.net;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.adapter.ViewPagerAdapter;
import com.example.corlibmodule.baseActivity.CommBaseActivity;
import com.example.corlibmodule.event.UiEvent;
import com.example.corlibmodule.http.MySubscribe;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.UiUtil;
import com.example.corlibmodule.utils.screen.SystemBarUtil;
import com.example.corlibmodule.view.ScrollControlViewPager;
import com.example.corlibmodule.view.tabview.TabView;
import com.example.updatalib.UpdateInfo;
import com.example.updatalib.update.UpdateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import parents.tkb.oldhome.net.find.fragment.FindFragment;
import parents.tkb.oldhome.net.friend.FriendFragment;
import parents.tkb.oldhome.net.http.MainHttp;
import parents.tkb.oldhome.net.login.LoginActivity;
import parents.tkb.oldhome.net.login.bean.Token;
import parents.tkb.oldhome.net.main.fragment.MainFragment;
import parents.tkb.oldhome.net.message.MessageFragment;
import parents.tkb.oldhome.net.mine.fragment.MineFragment;
import parents.tkb.oldhome.net.utils.MainPageUtils;
import parents.tkb.oldhome.net.utils.UserManager;

public class  MainActivity extends CommBaseActivity implements TabView.OnTabChildDoubleClickListener {

    private TabView tabView;

    private ScrollControlViewPager mViewPager;

    private int currentPosition = 0;

    MainFragment homeFragment;

    /**
     * Lets only the first token-failure event in this activity's life trigger logout, so repeated
     * token-failure events open LoginActivity only once.
     */
    private boolean isFirstLog = true;

    @Override
    public void initView() {
        isFirstLog = true;
        tabView = findViewById(R.id.tabView);
        mViewPager = findViewById(R.id.mViewPager);
        tabView.setTabViewDefaultPosition(currentPosition);
        tabView.setTabViewChild(MainPageUtils.getMainPageTabs());
        tabView.setOnTabChildDoubleClickListener(this);

        List<Fragment> fragmentList = new ArrayList<>();
        homeFragment = new MainFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(new FriendFragment());
        fragmentList.add(new FindFragment());
        fragmentList.add(new MessageFragment());
        fragmentList.add(new MineFragment());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit of 4 on each side keeps all five pages inside the pager's retained range from
        // any tab.
        mViewPager.setOffscreenPageLimit(4);
        // Swiping is turned off, so pages change only through code such as the tab bar link below.
        mViewPager.setScroll(false);
        mViewPager.setCurrentItem(currentPosition);
        tabView.setUpWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last page (index 4, MineFragment) gets a transparent status bar. Every other
                // page gets a white bar after SystemBarUtil.StatusBarLightMode.
                if (position == fragmentList.size() - 1) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.transparent));
                } else {
                    SystemBarUtil.StatusBarLightMode(MainActivity.this);
                    getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requests update info with an empty argument. On success with data, it marks the data as type
     * 1 before passing it to UpdateUtil. Unlike getToken, this call is not composed with bind().
     */
    private void upDate(){
        MainHttp.getUpDate("").subscribe(new MySubscribe<BaseModule<UpdateInfo>>() {
            @Override
            public void onNext(BaseModule<UpdateInfo> updateInfoBaseModule) {
                if (updateInfoBaseModule.isSuccess()){
                    UpdateInfo data = updateInfoBaseModule.getData();
                    if (data != null){
                        data.setType(1);
                        UpdateUtil.update(data,MainActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        getToken();
        upDate();
        // Routed through mHandler, the same path that the delayed retries in mAliasCallback use.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, CorLib.getCurrentUserId()));

    }

    private void getToken() {
        // Both token requests are bound to the activity lifecycle with bind() and run
        // independently. Each stores its token in CorLib only when the response reports success.
        MainHttp.getPicToken()
                .compose(bind())
                .subscribe(new MySubscribe<BaseModule<Token>>() {
                    @Override
                    public void onNext(BaseModule<Token> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            Token data = objectBaseModule.getData();
                            CorLib.setQiNiuPicToken(data.getToken());
                        }
                    }
                });
        MainHttp.getVideoToken()
                .compose(bind())
                .subscribe(new MySubscribe<BaseModule<Token>>() {
                    @Override
                    public void onNext(BaseModule<Token> objectBaseModule) {
                        if (objectBaseModule.isSuccess()) {
                            Token data = objectBaseModule.getData();
                            CorLib.setQiNiuVideoToken(data.getToken());
                        }
                    }
                });
    }


    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onDoubleClick(int index) {

    }

    @Override
    public void onUiEvent(UiEvent uiEvent) {
        super.onUiEvent(uiEvent);
        switch (uiEvent.getEvent()) {
            // The toast shows for every failure event, but logout runs only for the first.
            case "event_token_fail":
                UiUtil.showToast("登录失效，请重新登录");
                if (isFirstLog) {
                    logout();
                }
                isFirstLog = false;
                break;
            case "event_logout":
                logout();
                break;

        }
    }

    private void logout() {
        // Session data is cleared before LoginActivity starts.
        CorLib.clean();
        UserManager.getInstance().setUserInfo(null);
        Intent mainIntent = new Intent(MainActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the back stack, so
        // pressing Back on the login screen does not return here.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Result 0 only logs. Result 6002 re-sends the same alias after 60000 ms (one minute). All
     * other codes are ignored, so they get no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.i("push", "设置别名成功");
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60000);
                    break;
            }
        }
    };

    /**
     * Runs the JPush alias call for MSG_SET_ALIAS messages, whose obj must be the alias String.
     * Tags are passed as null.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SET_ALIAS) {
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
            }

        }
    };
}
