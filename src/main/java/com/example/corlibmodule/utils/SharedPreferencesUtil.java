/*
 * Lazily created singleton over one private preferences file, "corlib_sp", reached through the
 * context held by CorLib. Writes choose the typed setter from the value's runtime class. Reads
 * return every stored value as text, so anything stored by put can be read back with get. CorLib
 * must already hold a context, because sp() fetches it on every access.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.corlibmodule.CorLib;

/**
 * 本地存储（CorLib 初始化之后才能用）
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "corlib_sp";
    private static SharedPreferencesUtil instance;

    private SharedPreferencesUtil() {
    }

    /**
     * Synchronized so that two threads racing on first use still end up sharing one instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * 每次从 CorLib 当前的 Application 取（系统本身会缓存）
     */
    private SharedPreferences sp() {
        return CorLib.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过返回 ""
     */
    public String get(String key) {
        return get(key, "");
    }

    /**
     * 没有存过返回 defValue；存的不是字符串时返回它的文字形式
     */
    public String get(String key, String defValue) {
        // Reading through getAll() returns any stored type without needing to know which typed
        // getter fits. For example, an Integer 5 comes back as "5".
        Object value = sp().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * 按值的类型保存（String、Boolean、Integer、Long、Float，其它按文字保存）
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // A null value removes the key, so a later get returns the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a get right after put sees the new value.
        editor.apply();
    }
}
