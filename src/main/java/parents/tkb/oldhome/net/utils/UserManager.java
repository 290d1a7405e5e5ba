/*
 * Keeps one shared UserManager that stores the current user as JSON in shared preferences under
 * the userInfo key.
 */
package parents.tkb.oldhome.net.utils;

import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import parents.tkb.oldhome.net.bean.UserInfo;

public class UserManager {

    private static UserManager userManager;

    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        if (userManager == null) {
            synchronized (UserManager.class) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
            }
        }
        return userManager;
    }

    public UserInfo getUserInfo() {
        String userInfoJson = SharedPreferencesUtil.getInstance().get("userInfo","");
        // With no stored entry, the default empty string makes Gson return null; after logout the
        // stored text is the JSON null, which also reads back as null.
        return gson.fromJson(userInfoJson, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        SharedPreferencesUtil.getInstance().put("userInfo", gson.toJson(userInfo));
    }

    public void logout() {
        setUserInfo(null);
    }

}
