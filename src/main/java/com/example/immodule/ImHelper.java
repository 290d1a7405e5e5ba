package com.example.immodule;

import com.hyphenate.chat.EMClient;

/**
 * Small view of the IM client's state for screens that only need to know whether a user is
 * signed in to IM.
 */
public class ImHelper {

    private static ImHelper instance;

    private ImHelper() {
    }

    public static synchronized ImHelper getInstance() {
        if (instance == null) {
            instance = new ImHelper();
        }
        return instance;
    }

    /**
     * True when an IM login from an earlier run (or this one) is still in place.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
}
