/*
 * Static helpers that turn request parameters into Retrofit calls on CommonApiService, then hand
 * each raw ResponseBody observable and a target class to NewStarObservable, emitting BaseModule of
 * that type. GET and header-POST callers put the endpoint into the parameter map under the method
 * key, usually through createMethodParams; the helpers take that entry out of the map before
 * sending. Every endpoint passes through getUrl, which keeps absolute http addresses and prefixes
 * the rest with CorLib's base URL. File upload skips NewStarObservable and uses a separate API
 * instance built on the file server address.
 */
package com.example.corlibmodule.utils;

import com.example.corlibmodule.CorLib;
import com.example.corlibmodule.http.bean.BaseModule;
import com.example.corlibmodule.http.retrofit.Api;
import com.example.corlibmodule.http.retrofit.CommonApiService;
import com.example.corlibmodule.http.retrofit.NewStarObservable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public class CommonHttpUtils {
    public static final String TOKEN = "token";
    protected static final String METHOD = "method";
    private static final String USER_ID = "userId";

    /**
     * 创建Map对象
     *
     * @param method
     * @param isNeedSession 是否包含Session（当前未使用）
     * @return
     */
    protected static Map<String, String> createMethodParams(String method, boolean isNeedSession) {
        Map<String, String> result = new HashMap<>();
        result.put(METHOD, method);
        return result;
    }

    protected static Map<String, String> createSessionParams() {
        Map<String, String> result = new HashMap<>();
        // The token is read from CorLib.getSession when the map is built, so a map built earlier
        // does not pick up a later session.
        result.put(TOKEN, CorLib.getSession());
        return result;
    }

    /**
     * @param parameter 获取信息展示，get方式请求
     * @param clazz     解析的数据
     * @param <T>       泛型
     */
    protected static <T> Observable<BaseModule<T>> getData(Map<String, String> parameter, Class
            clazz) {
        // httpGet runs as soon as getData is called, not on subscription, so the caller's map
        // loses its method entry immediately.
        return Observable.create(new NewStarObservable<T>(httpGet(parameter),
                clazz));
    }

    /**
     * post方式请求
     */
    protected static <T> Observable<BaseModule<T>> postData(String method, Map<String, String>
            parameter, Class clazz) {
        // Here the endpoint comes from the method argument; any method key still in the map is
        // removed first, so it is not sent as a form field.
        return Observable.create(new NewStarObservable<T>(createObservableByPost(method,
                parameter), clazz));
    }

    /**
     * 带header的post请求
     */
    protected static <T> Observable<BaseModule<T>> postDataWithHeaders(Map<String, String>
                                                                               parameter, Map<String, String> headers, Class clazz) {

        // As with getData, the endpoint is read from and removed from the map's method entry.
        return Observable.create(new NewStarObservable<T>(createObservablePostWithHeader(parameter, headers), clazz));
    }

    protected static <T> Observable<BaseModule<T>> postJsonData(String method, String parameter, Map<String, String> headers,
                                                                Class clazz) {
        method = getUrl(method);
        LogUtils.d("post=" + method);
        // The parameter string is sent as the JSON body exactly as given, encoded as UTF-8 per the
        // media type.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtils.d("请求体===" + parameter);
        RequestBody body = RequestBody.create(JSON, parameter);
        // A null header map becomes an empty one, so the service call always receives a map; the
        // same guard appears in the other header-taking helpers.
        if (headers == null) {
            headers = new HashMap<>();
        }
        return Observable.create(new NewStarObservable<T>(Api.getInstance(CorLib.getBaseUrl()).getApiService
                ().methodPostASJson(method, body, headers), clazz));
    }

    protected static <T> Observable<BaseModule<T>> editCourse(String class_course_id, String title, String class_cate_id, String sag_id, String class_hour,
                                                              String class_material, String images, String description, String video_id, String amount,
                                                              String url, Map<String, String> headers,
                                                              Class clazz) {
        // url is resolved to a full address and passed to courseEdit along with each course field
        // and the headers.
        String fullUrl = getUrl(url);
        LogUtils.d("post=" + fullUrl);
        if (headers == null) {
            headers = new HashMap<>();
        }
        return Observable.create(new NewStarObservable<T>(Api.getInstance(CorLib.getBaseUrl()).getApiService
                ().courseEdit(class_course_id, title, class_cate_id, sag_id, class_hour,
                        class_material, images, description, video_id, amount, fullUrl, headers), clazz));
    }

    public static Observable<String> uploadFile(String path, String url_id) {
        // The upload goes to CorLib.BaseFile_Up through an instance from Api.newApiInstance on
        // CorLib.BaseFile, not the shared base-URL instance the other helpers use.
        StringBuilder img_url = new StringBuilder(CorLib.BaseFile_Up);
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent as a single multipart part named "file", with the file's own name as
        // the filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        CommonApiService service = Api.newApiInstance(CorLib.BaseFile).getApiService();
        // The service's String observable is returned directly, with no NewStarObservable parsing.
        return service.upFile(img_url.toString(), body);
    }

    private static String getUrl(String method) {
        if (method.startsWith("http")) {
            return method;
        } else if (method.contains("\"")) {
            // Quotes are stripped and whitespace trimmed only when a double quote is present.
            method = method.replace("\"", "").trim();
        }
        return CorLib.getBaseUrl() + method;
    }

    @SuppressWarnings("unchecked")
    private static Observable<ResponseBody> createObservablePostWithHeader(Map<String, String> map,
                                                                           Map<String,
                                                                                   String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The caller's map is changed in place, so only the real parameters are posted; a map
        // without the key gives a null method, which getUrl cannot handle.
        String method = map.get(METHOD);
        map.remove(METHOD);
        method = getUrl(method);
        return Api.getInstance(CorLib.getBaseUrl()).getApiService().methodPost(method, map, headers);
    }

    @SuppressWarnings("unchecked")
    protected static Observable<ResponseBody> httpGet(Map<String, String> map) {
        // Same extraction as the header POST: the endpoint leaves the map, and the remaining
        // entries are what methodGet receives.
        String method = map.get(METHOD);
        map.remove(METHOD);
        method = getUrl(method);
        return Api.getInstance(CorLib.getBaseUrl()).getApiService().methodGet(method, map);
    }

    @SuppressWarnings("unchecked")
    private static Observable<ResponseBody> createObservableByPost(String method, Map<String, String> map) {
        // The endpoint is already given as an argument, so the key is only dropped from the
        // caller's map, in place.
        if (map.containsKey(METHOD)) {
            map.remove(METHOD);
        }
        method = getUrl(method);
        return Api.getInstance(CorLib.getBaseUrl()).getApiService().methodPost(method, map);
    }
}
