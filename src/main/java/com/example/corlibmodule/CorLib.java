/*
 * Holds process-wide library state: the Application passed to initLib, the base paths passed to
 * initNet, and user, token and location values kept in SharedPreferencesUtil under fixed string
 * keys. initLib must run before getContext, and one initNet overload must run before getBaseUrl,
 * or each throws a RuntimeException. Four search histories (find, location, school, friend) share
 * one pattern. A save method loads the stored JSON array into a shared static list, appends the
 * term when no trimmed entry matches, and writes the whole list back as JSON. A get method refills
 * that same list, and a clean method stores an empty string.
 */
package com.example.corlibmodule;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.example.corlibmodule.image.ImageLoaderManager;
import com.example.corlibmodule.utils.GsonUtils;
import com.example.corlibmodule.utils.LogUtils;
import com.example.corlibmodule.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是支持库必须要初始化的类，使用支持库的时候，提前在application中初始化好，否则会发生异常
 */
public class CorLib {
    /**
     * Set only by initLib and null until then; getContext turns the null into an exception instead
     * of returning it.
     */
    private static Application application;
    public static List<Activity> activityList = new ArrayList<>();

    /**
     * Each of these four lists is rebuilt from preferences on every save and get for its own
     * history, and the same instance is handed to callers, so a list a caller keeps is cleared and
     * refilled by later calls.
     */
    public static List<String> locationSearch = new ArrayList<>();
    public static List<String> findSearch = new ArrayList<>();
    public static List<String> friendSearch = new ArrayList<>();
    public static List<String> schoolSearch = new ArrayList<>();
    /**
     * Private and read only through getBaseUrl, which rejects null and empty values.
     */
    private static String BaseUrl;
    public static String BaseFile;
    public static String BaseFile_Up;
    public static String BaseVideo_Up;
    public static String QR_URL = "student/order/qrcode?qrcode=";

    public static void initLib(Application application) {
        // The Application is stored before the image loader starts, so getContext works from that
        // point on.
        CorLib.application = application;
        //初始化图片加载库
        ImageLoaderManager.getInstance().init(application);
    }

    public static void initNet(String baseUrl,String file) {
        // BaseFile_Up and BaseVideo_Up keep whatever they held before, which is null if the
        // four-argument overload never ran.
        BaseUrl = baseUrl;
        BaseFile = file;
    }

    public static void initNet(String baseUrl,String file,String file_up,String video_up) {
        BaseUrl = baseUrl;
        BaseFile = file;
        BaseFile_Up = file_up;
        BaseVideo_Up = video_up;
    }

    public static Context getContext() {
        if (application == null) {

            throw new RuntimeException("you should initLib first");
        } else {
            return application;
        }
    }

    public static String getSession() {
        // Returns whatever the preferences hold for the key; after clean() this is an empty
        // string, because the key is overwritten, not removed.
        return SharedPreferencesUtil.getInstance().get("session");
    }

    public static void setSession(String session) {
        SharedPreferencesUtil.getInstance().put("session", session);
    }

    public static String getCurrentUserId() {
        return SharedPreferencesUtil.getInstance().get("userId");
    }

    public static void setCurrentUserId(String userId) {
        // Null or empty ids are ignored, so this setter cannot clear the stored id, which is why
        // clean() writes the key directly.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SharedPreferencesUtil.getInstance().put("userId", userId);
    }

    public static String getCurrentUserName() {
        return SharedPreferencesUtil.getInstance().get("userName");
    }

    public static void setCurrentUserName(String userName) {
        SharedPreferencesUtil.getInstance().put("userName", userName);
    }


    public static String getQiNiuPicToken() {

        return SharedPreferencesUtil.getInstance().get("key_qiniu_pic_token");
    }

    public static void setQiNiuPicToken(String token) {
        SharedPreferencesUtil.getInstance().put("key_qiniu_pic_token", token);
    }


    public static String getQiNiuVideoToken() {

        return SharedPreferencesUtil.getInstance().get("key_qiniu_video_token");
    }

    public static void setQiNiuVideoToken(String token) {
        SharedPreferencesUtil.getInstance().put("key_qiniu_video_token", token);
    }

    public static String getCurrentUserAvatar() {

        return SharedPreferencesUtil.getInstance().get("avatar");
    }

    public static void setCurrentUserAvatar(String userAvatar) {
        SharedPreferencesUtil.getInstance().put("avatar", userAvatar);
    }

    public static String getLatitude() {
        return SharedPreferencesUtil.getInstance().get("key_location_latitude");
    }
    public static void setLatitude(String latitude) {
         SharedPreferencesUtil.getInstance().put("key_location_latitude",latitude);

    }
    public static String getLongitude() {

        return SharedPreferencesUtil.getInstance().get("key_location_longitude");
    }
    public static void setLongitude(String longitude) {

        SharedPreferencesUtil.getInstance().put("key_location_longitude",longitude);
    }

    public static void setLocation(String location) {
        SharedPreferencesUtil.getInstance().put("key_location",location);

    }

    public static String getLocation() {
        return SharedPreferencesUtil.getInstance().get("key_location");
    }

    /*搜索记录*/
    public static void saveFindSearch(String keyword) {

        // A null or empty keyword returns at once and leaves the stored history unchanged.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Cleared first so the list holds only what is stored now, and not the entries left by an
        // earlier call.
        findSearch.clear();
        String s = SharedPreferencesUtil.getInstance().get("key_search_find");
        if (!TextUtils.isEmpty(s)) {
            // History is stored as a JSON array, ["a", "b, c"], so an entry keeps any comma or
            // bracket it holds.
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                // Entries are trimmed as they are read, so a term saved with spaces around it
                // comes back trimmed next time.
                findSearch.add(split[i].trim());
            }
        }

        // For example, with ["a","b"] stored and keyword "c", nothing matches, so the list becomes
        // ["a","b","c"]. New terms go at the end, and the list has no size limit.
        if (findSearch.size() > 0) {
            boolean isContance = false;
            for (String str : findSearch) {
                // Entries are compared trimmed, so a new " b" matches the stored "b".
                if (TextUtils.equals(str.trim(), keyword.trim())) {
                    isContance = true;
                }
            }
            if (!isContance) {
                // The keyword is added as given, without trimming; the trim happens on the next
                // read.
                findSearch.add(keyword);
            }
        } else {
            findSearch.add(keyword);
        }
        LogUtils.d(findSearch.toString());
        // The whole list is serialized again and replaces the previous stored value.
        SharedPreferencesUtil.getInstance().put("key_search_find", new Gson().toJson(findSearch));
    }

    //获取搜索记录
    public static List<String> getFindBabySearch() {

        // The list is rebuilt from preferences. It ends up empty if the stored value is empty, for
        // example after cleanFindSearch, or if the parser returns null.
        findSearch.clear();

        String s = SharedPreferencesUtil.getInstance().get("key_search_find");

        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                findSearch.add(split[i].trim());
            }
        }
        return findSearch;
    }

    public static void cleanFindSearch() {
        // An empty string is stored in place of removing the key, and the read paths treat it as
        // no history through TextUtils.isEmpty.
        SharedPreferencesUtil.getInstance().put("key_search_find", "");
    }

    //保存搜索记录
    public static void saveSearch(String location) {

        // The steps match saveFindSearch but use the key_search_location key and the
        // locationSearch list, so a location repeated with different spaces around it is kept
        // once.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        locationSearch.clear();
        String s = SharedPreferencesUtil.getInstance().get("key_search_location");
        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                locationSearch.add(split[i].trim());
            }
        }

        if (locationSearch.size() > 0) {
            boolean isContance = false;
            for (String str : locationSearch) {
                // A duplicate leaves the stored list in the same order, so a repeated location is
                // not moved to the end.
                if (TextUtils.equals(str.trim(), location.trim())) {
                    isContance = true;
                }
            }
            if (!isContance) {
                locationSearch.add(location);
            }
        } else {
            locationSearch.add(location);
        }
        LogUtils.d(locationSearch.toString());
        SharedPreferencesUtil.getInstance().put("key_search_location", new Gson().toJson(locationSearch));
    }

    //获取搜索记录
    public static List<String> getSearch() {

        // Refills the same list instance that saveSearch fills, so a caller holding the result of
        // an earlier call sees it change.
        locationSearch.clear();

        String s = SharedPreferencesUtil.getInstance().get("key_search_location");

        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                locationSearch.add(split[i].trim());
            }
        }
        return locationSearch;
    }

    public static void cleanSearch() {
        // Only the location history is reset; the other three histories use separate keys and are
        // left as they are.
        SharedPreferencesUtil.getInstance().put("key_search_location", "");
    }


    //保存搜索记录
    public static void saveSchoolSearch(String location) {

        // The steps match saveSearch but use the key_search_school_location key and the
        // schoolSearch list, which keeps school history apart from general locations.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        schoolSearch.clear();
        String s = SharedPreferencesUtil.getInstance().get("key_search_school_location");
        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                schoolSearch.add(split[i].trim());
            }
        }

        if (schoolSearch.size() > 0) {
            boolean isContance = false;
            for (String str : schoolSearch) {
                if (TextUtils.equals(str.trim(), location.trim())) {
                    isContance = true;
                }
            }
            if (!isContance) {
                schoolSearch.add(location);
            }
        } else {
            schoolSearch.add(location);
        }
        LogUtils.d(schoolSearch.toString());
        SharedPreferencesUtil.getInstance().put("key_search_school_location", new Gson().toJson(schoolSearch));
    }

    //获取搜索记录
    public static List<String> getSchoolSearch() {

        // The school list is emptied before it is reloaded, so an empty stored value returns an
        // empty list and not stale entries.
        schoolSearch.clear();

        String s = SharedPreferencesUtil.getInstance().get("key_search_school_location");

        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                schoolSearch.add(split[i].trim());
            }
        }
        return schoolSearch;
    }

    public static void cleanSchoolSearch() {
        // Only the school history key is overwritten.
        SharedPreferencesUtil.getInstance().put("key_search_school_location", "");
    }



    //保存搜索记录
    public static void saveFriendsSearch(String keyword) {

        // The steps match saveFindSearch but use the key_search_friend key and the friendSearch
        // list.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        friendSearch.clear();
        String s = SharedPreferencesUtil.getInstance().get("key_search_friend");
        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                friendSearch.add(split[i].trim());
            }
        }

        if (friendSearch.size() > 0) {
            boolean isContance = false;
            for (String str : friendSearch) {
                // Both sides are trimmed before the comparison, so " tom" and "tom" count as the
                // same entry.
                if (TextUtils.equals(str.trim(), keyword.trim())) {
                    isContance = true;
                }
            }
            if (!isContance) {
                friendSearch.add(keyword);
            }
        } else {
            friendSearch.add(keyword);
        }
        LogUtils.d(friendSearch.toString());
        SharedPreferencesUtil.getInstance().put("key_search_friend", new Gson().toJson(friendSearch));
    }

    //获取搜索记录
    public static List<String> getFriendSearch() {

        // The friend list is emptied and refilled from preferences on every call.
        friendSearch.clear();

        String s = SharedPreferencesUtil.getInstance().get("key_search_friend");

        if (!TextUtils.isEmpty(s)) {
            String[] split = GsonUtils.parseJsonWithGson(s, String[].class);
            for (int i = 0; split != null && i < split.length; i++) {
                friendSearch.add(split[i].trim());
            }
        }
        return friendSearch;
    }

    public static void cleanFriendSearch() {
        // Only the friend history is cleared; session and user values are untouched.
        SharedPreferencesUtil.getInstance().put("key_search_friend", "");
    }


    public static String getBaseUrl() {
        // Null and empty both throw, so a base URL passed to initNet as an empty string still
        // fails here.
        if (TextUtils.isEmpty(BaseUrl)) {
            throw new RuntimeException("you should initNet first");
        }
        return BaseUrl;
    }


    public static void clean() {
        // Written directly because setCurrentUserId skips empty values. The avatar, the tokens,
        // the location values and all search histories stay as they are.
        SharedPreferencesUtil.getInstance().put("userId", "");
        setSession("");
        setCurrentUserName("");
    }


}
