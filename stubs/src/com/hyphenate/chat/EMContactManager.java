// Stand-in for the Hyphenate IM SDK's com.hyphenate.chat.EMContactManager: the logged-in user's
// blacklist, kept by the IM service (/im/blacklist...). Calls are synchronous (not on the main thread).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** Blocks messages from username (the both flag makes no difference here). */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        ImHttp.post(client.restServer(), "/im/blacklist/add", form(username));
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        ImHttp.post(client.restServer(), "/im/blacklist/remove", form(username));
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("username", currentUser());
        Object data = ImHttp.get(client.restServer(), "/im/blacklist", query);
        List<String> names = new ArrayList<>();
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                names.add(array.optString(i));
            }
        }
        return names;
    }

    private Map<String, String> form(String target) throws HyphenateException {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("username", currentUser());
        form.put("target", target);
        return form;
    }

    private String currentUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.GENERAL_ERROR, "not logged in");
        }
        return user;
    }
}
