// Stand-in for the AgentWebX5 library's com.just.agentwebX5.AgentWebX5:
// puts a Tencent X5 com.tencent.smtt.sdk.WebView (tbssdk) with a thin progress bar into a parent
// layout, applies the settings and the WebViewClient given to the builder, saves downloads the page
// starts and reports them to the DownLoadResultListeners, and offers loading, back navigation and
// the web view's lifecycle.
package com.just.agentwebX5;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets everything up when createAgentWeb() runs: the constructor wraps an X5 WebView and a top
 * progress bar in a FrameLayout added to the parent, applies the given or default settings and
 * WebViewClient, and sends page downloads to download(). Downloads run one at a time, or in
 * parallel after openParallelDownload(), and their outcome reaches every listener through the main
 * looper.
 */
public final class AgentWebX5 {

    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#1AAD19");

    private final Activity activity;
    private final WebView webView;
    private final WebCreator webCreator;
    private final UrlLoader urlLoader;
    private final WebLifeCycle webLifeCycle;
    private final List<DownLoadResultListener> downLoadResultListeners;
    private final ExecutorService downloadExecutor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AgentWebX5(AgentBuilderFragment builder) {
        activity = builder.fragment.getActivity();
        downLoadResultListeners = new ArrayList<>(builder.downLoadResultListeners);
        downloadExecutor = builder.parallelDownload ? Executors.newCachedThreadPool() : Executors.newSingleThreadExecutor();

        webView = new WebView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        int color = builder.indicatorColor == -1 ? DEFAULT_INDICATOR_COLOR : builder.indicatorColor;
        indicator.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                builder.indicatorHeightDp > 0 ? builder.indicatorHeightDp : 2, activity.getResources().getDisplayMetrics());
        frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        indicator.setVisibility(View.GONE);
        if (builder.parentLayoutParams != null) {
            builder.parent.addView(frame, builder.parentLayoutParams);
        } else {
            builder.parent.addView(frame);
        }

        if (builder.webSettings != null) {
            builder.webSettings.toSetting(webView);
        } else {
            WebDefaultSettingsManager.getInstance(true).toSetting(webView);
        }
        webView.setWebViewClient(builder.webViewClient != null ? builder.webViewClient : new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                download(url, contentDisposition, mimetype);
            }
        });

        webCreator = new WebCreator(webView);
        urlLoader = new UrlLoader(webView);
        webLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilderFragment with(Fragment fragment) {
        return new AgentBuilderFragment(fragment);
    }

    public UrlLoader getLoader() {
        return urlLoader;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Steps back in the web view's history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Saves the file behind url in the app's download folder on a worker thread. */
    private void download(final String url, String contentDisposition, String mimetype) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "download");
        }
        final File file = new File(dir, URLUtil.guessFileName(url, contentDisposition, mimetype));
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    file.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        throw new java.io.IOException("HTTP " + code);
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    final String path = file.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownLoadResultListener l : downLoadResultListeners) {
                                l.success(path);
                            }
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    final String path = file.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownLoadResultListener l : downLoadResultListeners) {
                                l.error(path, url, String.valueOf(e.getMessage()), e);
                            }
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public enum SecurityType {
        default_check, strict
    }

    /** Collects the options; createAgentWeb() builds the web view into the parent. */
    public static final class AgentBuilderFragment {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentLayoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private WebSettings webSettings;
        private WebViewClient webViewClient;
        // recorded only: the app's own WebViewClient decides every link itself
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        /**
         * Only set and never read in this stub, whereas the library uses it to keep the web view
         * from opening links whose scheme it does not know.
         */
        private boolean interceptUnknownScheme;
        private SecurityType securityType = SecurityType.default_check;
        private boolean parallelDownload;
        private final List<DownLoadResultListener> downLoadResultListeners = new ArrayList<>();

        AgentBuilderFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public AgentBuilderFragment setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.parentLayoutParams = lp;
            return this;
        }

        public AgentBuilderFragment setIndicatorColorWithHeight(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilderFragment setWebSettings(WebSettings webSettings) {
            this.webSettings = webSettings;
            return this;
        }

        public AgentBuilderFragment setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilderFragment setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        public AgentBuilderFragment interceptUnkownScheme() {
            this.interceptUnknownScheme = true;
            return this;
        }

        public AgentBuilderFragment openParallelDownload() {
            this.parallelDownload = true;
            return this;
        }

        public AgentBuilderFragment setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public AgentBuilderFragment addDownLoadResultListener(DownLoadResultListener listener) {
            this.downLoadResultListeners.add(listener);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) {
                throw new NullPointerException("ViewGroup is null, please check your parameters");
            }
            return new PreAgentWeb(new AgentWebX5(this));
        }
    }

    /** The built AgentWebX5 before its first page: ready(), then go(url). */
    public static final class PreAgentWeb {
        private final AgentWebX5 agentWeb;

        PreAgentWeb(AgentWebX5 agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Does nothing in this stub, because the constructor already did all setup inside
         * createAgentWeb(); in the library, ready() performs that setup, and go() calls it first
         * when it has not run.
         */
        public PreAgentWeb ready() {
            return this;
        }

        /** Loads url (when not empty) and hands over the AgentWebX5. */
        public AgentWebX5 go(String url) {
            if (url != null && url.length() > 0) {
                agentWeb.getLoader().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
