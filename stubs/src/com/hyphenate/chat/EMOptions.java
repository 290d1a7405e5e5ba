// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMOptions: here only the address of the
// IM service (the backend stand-in's /im/... endpoints).
package com.hyphenate.chat;

public class EMOptions {

    private String restServer;

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    String getRestServer() {
        return restServer;
    }
}
