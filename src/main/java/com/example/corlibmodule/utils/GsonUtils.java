/*
 * Turns a JSON string into an object of the given class using a new Gson instance, and gives back
 * null instead of throwing when parsing fails.
 */
package com.example.corlibmodule.utils;

import com.google.gson.Gson;

/**
 * Gson 解析工具
 */
public class GsonUtils {

    /**
     * 解析失败（不是合法的 json 或与类型不符）返回 null。
     */
    public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
