/*
 * Shows a web page in a fragment with a title bar, built with the AgentWebX5 wrapper. The
 * arguments carry the URL, an optional title and a type string. initView reads them and wires the
 * close and retry views, then initData builds the wrapper, registers AndroidInterface for page
 * script and loads the URL. The inner page client filters navigations, puts the page's title in
 * the bar when none was given, and hides the web view between a page start and finish while
 * isReload is set. onReceiveError shows the no-network layout and title bar until a tap retries. A
 * host activity passes back presses to onBackPressed so page history is used first.
 */
package parents.tkb.oldhome.net.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.corlibmodule.baseActivity.MyBaseRxFragment;
import com.example.corlibmodule.mvp.RxPresenter;
import com.example.corlibmodule.utils.FileUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.DefaultWebClient;
import com.just.agentwebX5.DownLoadResultListener;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.just.agentwebX5.WebSettings;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import parents.tkb.oldhome.net.R;

public class SimpleWebFragment extends MyBaseRxFragment {


    public static final String TAG = "SimpleWebFragment";
    public static final String FROM_LOAD_URL = "from_load_url";
    public static final String IS_FULL = "is_full";
    public static final String TITLE_NAME = "title_name";
    public static final String TYPE = "type";
    /**
     * Set from the arguments in initView (null if absent) and by changeUrl; initData loads it.
     */
    private String fromUrl = "";
    /**
     * Also handed to AndroidInterface, so it decides whether page script may close the activity as
     * well as whether back presses are consumed.
     */
    private boolean canBack = true;
    private boolean isReload = false;
    private RelativeLayout rlNoNet;
    String fromType;
    TextView titleView;
    private RelativeLayout commonTitle;
    public static final String SHARE_TITLE="share_title";
    public static final String SHARE_CONTENT="share_content";

    public static final String SHARE_LOGO="share_logo";

     /**
      * Every factory fills one arguments bundle; a key that is left out is absent, and getString
      * returns null for it in initView.
      */
     public static SimpleWebFragment newInstance(String url) {
         return newInstance(url, "");
     }
     public static SimpleWebFragment newInstance(String url, String name) {
        SimpleWebFragment simpleWebFragment = new SimpleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FROM_LOAD_URL, url);
        bundle.putString(TITLE_NAME,name);
        simpleWebFragment.setArguments(bundle);
        return simpleWebFragment;
    }
    public static SimpleWebFragment newInstance(String url, String name,String typs) {
        SimpleWebFragment simpleWebFragment = new SimpleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FROM_LOAD_URL, url);
        bundle.putString(TITLE_NAME,name);
        bundle.putString(TYPE,typs);
        simpleWebFragment.setArguments(bundle);
        return simpleWebFragment;
    }
    /**
     * Stores the three share values under the SHARE_* keys next to the URL, title and type.
     */
    public static SimpleWebFragment newInstance(String url, String name, String typs, String shareTitle, String ShareContent, String ShareLogo) {
        SimpleWebFragment simpleWebFragment = new SimpleWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FROM_LOAD_URL, url);
        bundle.putString(TITLE_NAME,name);
        bundle.putString(TYPE,typs);
        bundle.putString(SHARE_TITLE,shareTitle);
        bundle.putString(SHARE_CONTENT,ShareContent);
        bundle.putString(SHARE_LOGO,ShareLogo);
        simpleWebFragment.setArguments(bundle);
        return simpleWebFragment;
    }

    /**
     * Null until initData has built agentWeb, and also when building it threw.
     */
    public WebView getWebView() {
        if (agentWeb == null) {
            return null;
        }
        return agentWeb.getWebCreator().get();
    }

    protected AgentWebX5 agentWeb;
    private LinearLayout llRootView;
    private boolean isFull = true;
    /**
     * The title from the arguments; while it is empty or null, each finished page puts its own
     * title into titleView.
     */
    private String fromTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_web;
    }

    @Override
    protected RxPresenter createPresenter() {
        return null;
    }

    private String share_title="";
    private String share_content="";
    private String share_logo="";
    @Override
    protected void initView() {
        llRootView = rootView.findViewById(R.id.ll_rootView);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        ImageView tvClose = rootView.findViewById(R.id.tv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        rlNoNet = rootView.findViewById(R.id.rl_no_net);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromUrl = bundle.getString(FROM_LOAD_URL);
            fromTitle = bundle.getString(TITLE_NAME);
            fromType = bundle.getString(TYPE);
        }
        // A null title shows an empty bar until the first page finishes and supplies one.
        titleView.setText(fromTitle);

        // The close button finishes the host activity directly, without going back through page
        // history; getActivity is null once the fragment is detached.
        tvClose.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        // A retry reloads the page and hides both the title bar and the no-network layout that
        // onReceiveError showed; agentWeb must exist by then.
        rlNoNet.setOnClickListener(v -> {
            agentWeb.getWebCreator().get().reload();
            commonTitle.setVisibility(View.GONE);
            rlNoNet.setVisibility(View.GONE);
        });

    }

    @Override
    protected void initData() {
        try {
            LogUtils.i(TAG, "要打开的连接：" + fromUrl);

            // Builds the wrapper to fill llRootView (-1 is MATCH_PARENT), with the client below, a
            // prompt before leaving for another app, strict security and a download listener; go
            // starts loading fromUrl.
            agentWeb = AgentWebX5.with(this)//传入Activity or Fragment
                    .setAgentWebParent(llRootView, new LinearLayout.LayoutParams(-1, -1))
                    .setIndicatorColorWithHeight(-1, 2)
                    .setWebSettings(getSettings(isFull))
                    .setWebViewClient(new MyWebViewClient())
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownScheme()
                    .openParallelDownload()
                    .setSecurityType(AgentWebX5.SecurityType.strict)
                    .addDownLoadResultListener(new DownLoadResultListener() {
                        @Override
                        public void success(String path) {
                            LogUtils.i("WebDebug"
                                    , "下载成功：" + path
                            );
                            // A finished download is opened through an Intent from FileUtils;
                            // failures below are only logged.
                            Intent intent = FileUtils.getFileIntent(new File(path));
                            startActivity(intent);
                        }

                        @Override
                        public void error(String path, String resUrl, String cause, Throwable e) {
                            LogUtils.i("WebDebug"
                                    , "下载失败：" + cause
                            );
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(fromUrl);
            // The page's script reaches the app as window.android, for back and wakeUpAPP.
            agentWeb.getWebCreator().get().addJavascriptInterface(new AndroidInterface(getActivity(), canBack), "android");
            agentWeb.getLoader().loadUrl(fromUrl);
        } catch (Exception e) {
            // Any failure while building or registering the bridge is only printed, which can
            // leave agentWeb null; getWebView, the lifecycle methods and onBackPressed test for
            // that.
            e.printStackTrace();
        }
    }

    public WebSettings getSettings(boolean isFull) {
        // isFull is passed through unchanged to WebDefaultSettingsManager.
        return WebDefaultSettingsManager.getInstance(isFull);
    }

    @Override
    public void onResume() {
        if (agentWeb != null) {
            // Resume and pause go to the wrapper before the fragment's own handling, guarded
            // against a wrapper that was never built.
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onFirstUserVisible() {

    }

    @Override
    public void onDestroy() {
        if (agentWeb != null) {
            // The wrapper tears down its web view before the fragment is destroyed.
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * True means the press was consumed: every time while canBack is false, or when the web view
     * stepped back in its history. WebActivity runs its own back handling only when this returns
     * false.
     */
    public boolean onBackPressed() {
        if (!canBack) {
            return true;
        }
        if (agentWeb != null && agentWeb.back()) {
            return true;
        }
        return false;

    }


    /**
     * An inner class, so it shares isReload, fromTitle, titleView and agentWeb with the fragment.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            LogUtils.logL(TAG, "shouldOverrideUrlLoading() url:" + url);
            // False leaves the URL to the web view, true means the client took it; an empty or
            // null URL goes to the web view.
            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                // A URL containing a fixed host string or starting with a fixed prefix is dropped:
                // true is returned and nothing opens.
                if (url.contains("wifi.shouji.360.cn")) {
                    return true;
                }
                if (url.startsWith("guru")) {
                    return true;
                }
                // only http(s) pages are loaded; other schemes are swallowed
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // hand apk links to the system; fall back to loading if that fails
                    if (url.endsWith(".apk")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse(url);
                            intent.setData(contentUrl);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Plain http(s) pages, and apk links whose intent threw, are left to the
                    // superclass.
                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    return true;
                }
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            LogUtils.i("WebDebug", "shouldInterceptRequest1 s: " + url);
            // The shouldInterceptRequest overloads only log and defer to the superclass; no
            // response is substituted.
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            LogUtils.i("WebDebug", "shouldInterceptRequest2 url: " + webResourceRequest.getUrl() + " method: " + webResourceRequest.getMethod());
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
            LogUtils.i("WebDebug", "shouldInterceptRequest 3");
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (isReload) {
                // Hides the web view during a page load while isReload is set; onPageFinished
                // shows it again.
                agentWeb.getWebCreator().get().setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (isReload) {
                agentWeb.getWebCreator().get().setVisibility(View.VISIBLE);
            }
            // Reset after every finished page, whether or not it was set.
            isReload = false;
            // without a given title, show the page's own title
            if (TextUtils.isEmpty(fromTitle)) {
                titleView.setText(webView.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            LogUtils.d(TAG, "onReceivedError() errorCode:" + errorCode + "----failingUrl" + failingUrl);
            // Only the error-code overload is overridden; it shows the no-network view and title
            // bar before the superclass handles the error.
            onReceiveError();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }


    }

    /**
     * Skips a URL equal to the current one (two nulls count as equal). An empty URL is stored but
     * not loaded. From "a", changeUrl("") stores "" and loads nothing, and a later changeUrl("a")
     * loads "a" again. agentWeb must be built before a non-empty URL is passed.
     */
    public void changeUrl(String url) {
        LogUtils.i("修改了链接：" + url);
        if (TextUtils.equals(url, fromUrl)) {
            return;
        }

        fromUrl = url;
        if (TextUtils.isEmpty(fromUrl)) {
            return;
        }
        agentWeb.getLoader().loadUrl(url);
    }

    /**
     * Shows the title bar and the no-network layout together and sets isReload for the next page
     * start and finish; the retry tap hides both again.
     */
    private void onReceiveError() {
        commonTitle.setVisibility(View.VISIBLE);
        rlNoNet.setVisibility(View.VISIBLE);
        isReload = true;
    }

    private TitleRightClick titleRightClick;

    public interface TitleRightClick {
        void click();
    }

}
