// Stand-in for the AgentWebX5 library's com.just.agentwebX5.DownLoadResultListener:
// told on the main thread when a download started by the page is saved or fails.
package com.just.agentwebX5;

public interface DownLoadResultListener {

    void success(String path);

    void error(String path, String resUrl, String cause, Throwable e);
}
