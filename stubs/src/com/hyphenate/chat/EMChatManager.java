// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMChatManager: one-to-one text chat over
// the IM service of the backend stand-in. sendMessage posts /im/send on a worker thread; while a
// user is logged in a worker thread polls /im/messages every second, files the new messages into
// the conversations (one per other user) and hands the newly received ones to the message
// listeners (on that thread). A received message is unread, and told to the listeners, if it is
// newer than the last one already received by this user here (kept in the app's preferences).
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final long POLL_INTERVAL_MS = 1000;
    private static final String PREFS = "hyphenate_stand_in";

    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Held while a message is being sent and while fetched messages are filed, so that a sent
     * message has its server id before the poller can see it. */
    private final Object lock = new Object();
    private long lastReceivedTime;
    private long lastSeenTime;
    private int pollGeneration;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(final EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).add(message, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback;
                int errorCode = 0;
                String error = null;
                synchronized (lock) {
                    try {
                        if (message.getFrom() == null) {
                            throw new HyphenateException(EMError.GENERAL_ERROR, "not logged in");
                        }
                        Map<String, String> form = new LinkedHashMap<>();
                        form.put("from", message.getFrom());
                        form.put("to", message.getTo());
                        EMMessageBody body = message.getBody();
                        form.put("text", body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "");
                        Object data = ImHttp.post(client.restServer(), "/im/send", form);
                        if (data instanceof JSONObject) {
                            JSONObject sent = (JSONObject) data;
                            message.setSent(sent.optString("msgId", message.getMsgId()),
                                    sent.optLong("time", message.getMsgTime()));
                        }
                        message.setStatus(EMMessage.Status.SUCCESS);
                    } catch (HyphenateException e) {
                        message.setStatus(EMMessage.Status.FAIL);
                        errorCode = e.getErrorCode();
                        error = e.getMessage();
                    }
                    callback = message.getMessageStatusCallback();
                }
                if (callback != null) {
                    if (errorCode == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(errorCode, error);
                    }
                }
            }
        }, "EMChatManager-send").start();
    }

    /** The conversation with username, or null when there is none. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            return conversations.get(username);
        }
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(username);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    /** Fetches all messages of the logged-in user from the IM service (blocking) into the conversations. */
    public void loadAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return;
        }
        try {
            file(user, fetch(user, 0), false);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private JSONArray fetch(String user, long since) throws HyphenateException {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("username", user);
        query.put("since", String.valueOf(since));
        Object data = ImHttp.get(client.restServer(), "/im/messages", query);
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }

    /** Files the fetched messages not yet known; returns the newly received ones. */
    private List<EMMessage> file(String user, JSONArray fetched, boolean forListeners) {
        List<EMMessage> received = new ArrayList<>();
        synchronized (lock) {
            if (!user.equals(client.getCurrentUser())) {
                return received;
            }
            for (int i = 0; i < fetched.length(); i++) {
                JSONObject m = fetched.optJSONObject(i);
                if (m == null) {
                    continue;
                }
                String msgId = m.optString("msgId");
                String from = m.optString("from");
                String to = m.optString("to");
                long time = m.optLong("time");
                boolean incoming = !user.equals(from);
                EMConversation conversation = getConversation(incoming ? from : to,
                        EMConversation.EMConversationType.Chat, true);
                lastSeenTime = Math.max(lastSeenTime, time);
                if (conversation.contains(msgId)) {
                    continue;
                }
                EMMessage message = new EMMessage(msgId, from, to, time, new EMTextMessageBody(m.optString("text")),
                        incoming ? EMMessage.Direct.RECEIVE : EMMessage.Direct.SEND, EMMessage.Status.SUCCESS);
                boolean unread = incoming && time > lastReceivedTime;
                conversation.add(message, unread);
                if (unread) {
                    received.add(message);
                }
            }
            for (EMMessage m : received) {
                lastReceivedTime = Math.max(lastReceivedTime, m.getMsgTime());
            }
            if (!received.isEmpty()) {
                saveLastReceivedTime(user);
            }
        }
        if (forListeners && !received.isEmpty()) {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(new ArrayList<>(received));
            }
        }
        return received;
    }

    /** Starts polling for user's messages (after login, or at init for the user still logged in). */
    void start(final String user) {
        final int generation;
        synchronized (lock) {
            generation = ++pollGeneration;
            synchronized (conversations) {
                conversations.clear();
            }
            lastSeenTime = 0;
            lastReceivedTime = loadLastReceivedTime(user);
        }
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isPolling(generation)) {
                    try {
                        long since;
                        synchronized (lock) {
                            since = Math.max(0, lastSeenTime - 2000);
                        }
                        JSONArray fetched = fetch(user, since);
                        if (isPolling(generation)) {
                            file(user, fetched, true);
                        }
                    } catch (HyphenateException e) {
                        // the service is not reachable now: try again at the next round
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "EMChatManager-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Stops polling and forgets the conversations (at logout or re-init). */
    void stop() {
        synchronized (lock) {
            pollGeneration++;
            synchronized (conversations) {
                conversations.clear();
            }
            lastSeenTime = 0;
            lastReceivedTime = 0;
        }
    }

    private boolean isPolling(int generation) {
        synchronized (lock) {
            return generation == pollGeneration;
        }
    }

    private long loadLastReceivedTime(String user) {
        Context context = client.context();
        return context == null ? 0 : prefs(context).getLong("last_received_" + user, 0);
    }

    private void saveLastReceivedTime(String user) {
        Context context = client.context();
        if (context != null) {
            prefs(context).edit().putLong("last_received_" + user, lastReceivedTime).apply();
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
