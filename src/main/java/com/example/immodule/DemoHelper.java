package com.example.immodule;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.corlibmodule.CorLib;
import com.example.immodule.domain.EaseUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the IM client and keeps the contacts (nickname and avatar per IM username) that the chat
 * screen shows. Contacts are kept in memory and saved to the app's preferences, so they survive a
 * restart. updateContactList may be called from a worker thread.
 */
public class DemoHelper {

    private static final String PREFS = "im_contacts";
    private static final String KEY_CONTACTS = "contacts";

    private static DemoHelper instance;

    private Context appContext;
    private final Map<String, EaseUser> contacts = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Starts the IM client against the app's server and loads the saved contacts. Call once from
     * the Application, after CorLib.initNet.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EMOptions options = new EMOptions();
        options.setRestServer(CorLib.getBaseUrl());
        EMClient.getInstance().init(appContext, options);
        loadContacts();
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
            storeContacts();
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
            storeContacts();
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

    private void loadContacts() {
        String json = prefs() == null ? null : prefs().getString(KEY_CONTACTS, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<EaseUser> saved = gson.fromJson(json, new TypeToken<List<EaseUser>>() {
        }.getType());
        if (saved == null) {
            return;
        }
        synchronized (contacts) {
            for (EaseUser user : saved) {
                if (user != null && !TextUtils.isEmpty(user.getUsername())) {
                    contacts.put(user.getUsername(), user);
                }
            }
        }
    }

    /**
     * Called with the contacts lock held.
     */
    private void storeContacts() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(KEY_CONTACTS, gson.toJson(new ArrayList<>(contacts.values()))).apply();
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
