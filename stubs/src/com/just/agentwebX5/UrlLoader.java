// Stand-in for the AgentWebX5 library's URL loader (AgentWebX5.getLoader()):
// loads pages into the web view, on the main thread.
package com.just.agentwebX5;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

public class UrlLoader {

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    UrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(url);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }
}
