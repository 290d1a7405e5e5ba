// Stand-in for the AgentWebX5 library's com.just.agentwebX5.DefaultWebClient: only its
// OpenOtherPageWays option (how a link into another app is handled) is used by the app.
package com.just.agentwebX5;

public final class DefaultWebClient {

    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
