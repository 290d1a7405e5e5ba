// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMClient: the IM client, talking to the
// IM service of the backend stand-in (/im/login, /im/logout, ...) whose address EMOptions gives.
// login/logout with a callback run on a worker thread and call back on it; the logged-in user is
// kept in the app's preferences, so that after init it is still logged in (isLoggedInBefore) and
// its messages are polled again.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMClient {

    private static final String KEY_CURRENT_USER = "current_user";
    private static final EMClient INSTANCE = new EMClient();

    private volatile Context context;
    private volatile String restServer;
    private volatile String currentUser;
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.restServer = options != null ? options.getRestServer() : null;
        chatManager.stop();
        currentUser = EMChatManager.prefs(this.context).getString(KEY_CURRENT_USER, null);
        if (currentUser != null) {
            chatManager.start(currentUser);
        }
    }

    /**
     * Logging in while another user is still logged in is not refused in this stub, unlike the
     * Hyphenate SDK, which reports an already-logged-in error; here the current user is simply
     * replaced and polling restarts for the new one.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> form = new LinkedHashMap<>();
                    form.put("username", username);
                    form.put("password", password);
                    ImHttp.post(restServer, "/im/login", form);
                } catch (HyphenateException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                    return;
                }
                setCurrentUser(username);
                chatManager.start(username);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "EMClient-login").start();
    }

    public void logout(final boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doLogout(unbindToken);
                } catch (HyphenateException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "EMClient-logout").start();
    }

    /** Blocking logout: 0, or the error code. */
    public int logout(boolean unbindToken) {
        try {
            doLogout(unbindToken);
            return 0;
        } catch (HyphenateException e) {
            return e.getErrorCode();
        }
    }

    /** Tells the service (when unbindToken, a failure there fails the logout), then forgets the user. */
    private void doLogout(boolean unbindToken) throws HyphenateException {
        String user = currentUser;
        if (user != null) {
            try {
                Map<String, String> form = new LinkedHashMap<>();
                form.put("username", user);
                ImHttp.post(restServer, "/im/logout", form);
            } catch (HyphenateException e) {
                if (unbindToken) {
                    throw e;
                }
            }
        }
        chatManager.stop();
        setCurrentUser(null);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    String restServer() {
        return restServer;
    }

    Context context() {
        return context;
    }

    private void setCurrentUser(String user) {
        currentUser = user;
        if (context != null) {
            EMChatManager.prefs(context).edit().putString(KEY_CURRENT_USER, user).apply();
        }
    }
}
