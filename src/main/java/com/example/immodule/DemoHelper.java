package com.example.immodule;

import android.content.Context;
import android.text.TextUtils;

import com.example.corlibmodule.CorLib;
import com.example.immodule.domain.EaseUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the IM client and keeps the contacts (nickname and avatar per IM username) that the chat
 * screen shows, in memory. updateContactList may be called from a worker thread.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private final Map<String, EaseUser> contacts = new LinkedHashMap<>();

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Starts the IM client against the app's server. Call once from
     * the Application, after CorLib.initNet.
     */
    public void init(Context context) {
        EMOptions options = new EMOptions();
        options.setRestServer(CorLib.getBaseUrl());
        EMClient.getInstance().init(context.getApplicationContext(), options);
    }

    /**
     * Adds the user, or replaces the one with the same username.
     */
    public void saveContact(EaseUser user) {
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            return;
        }
        synchronized (contacts) {
            contacts.put(user.getUsername(), user);
        }
    }

    /**
     * Adds or replaces each of the users.
     */
    public void updateContactList(List<EaseUser> users) {
        if (users == null) {
            return;
        }
        synchronized (contacts) {
            for (EaseUser user : users) {
                if (user != null && !TextUtils.isEmpty(user.getUsername())) {
                    contacts.put(user.getUsername(), user);
                }
            }
        }
    }

    /**
     * A copy of the known contacts, keyed by username.
     */
    public Map<String, EaseUser> getContactList() {
        synchronized (contacts) {
            return new LinkedHashMap<>(contacts);
        }
    }

    /**
     * The contact with this username, or null when unknown.
     */
    public EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        synchronized (contacts) {
            return contacts.get(username);
        }
    }
}
