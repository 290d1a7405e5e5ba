// Stand-in for the AgentWebX5 library's com.just.agentwebX5.WebDefaultSettingsManager:
// the usual settings of an app web view (JavaScript, DOM storage, caching, UTF-8); with
// fitToWidth the page is laid out on a wide viewport and zoomed out to the view's width.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class WebDefaultSettingsManager implements WebSettings {

    private final boolean fitToWidth;

    protected WebDefaultSettingsManager(boolean fitToWidth) {
        this.fitToWidth = fitToWidth;
    }

    public static WebDefaultSettingsManager getInstance(boolean fitToWidth) {
        return new WebDefaultSettingsManager(fitToWidth);
    }

    @Override
    public WebSettings toSetting(WebView webView) {
        com.tencent.smtt.sdk.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(com.tencent.smtt.sdk.WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(fitToWidth);
        settings.setLoadWithOverviewMode(fitToWidth);
        return this;
    }
}
