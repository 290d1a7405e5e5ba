// Stand-in for the AgentWebX5 library's web creator (AgentWebX5.getWebCreator()):
// gives access to the X5 web view that AgentWebX5 created.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class WebCreator {

    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView get() {
        return webView;
    }
}
