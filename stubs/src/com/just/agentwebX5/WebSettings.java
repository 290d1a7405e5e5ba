// Stand-in for the AgentWebX5 library's com.just.agentwebX5.WebSettings:
// a set of settings that AgentWebX5 applies to its X5 web view.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public interface WebSettings {

    WebSettings toSetting(WebView webView);
}
