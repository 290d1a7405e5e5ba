// Stand-in for the AgentWebX5 library's web lifecycle (AgentWebX5.getWebLifeCycle()):
// forwards the page's resume/pause to the web view and releases it on destroy.
package com.just.agentwebX5;

import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public class WebLifeCycle {

    private final WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
