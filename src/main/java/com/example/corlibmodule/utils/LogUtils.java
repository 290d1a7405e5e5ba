/*
 * Thin wrappers over android.util.Log that use a default tag. A null message prints as "null"
 * through String.valueOf, and logL splits long text into debug lines of at most 3000 characters.
 */
package com.example.corlibmodule.utils;

import android.util.Log;

/**
 * 日志工具。logL 用于长文本：logcat 单条有长度上限，超长的分段输出。
 */
public class LogUtils {

    private static final String TAG = "CorLib";
    private static final int MAX_LENGTH = 3000;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logL(String msg) {
        logL(TAG, msg);
    }

    public static void logL(String tag, String msg) {
        String text = String.valueOf(msg);
        // A 7000-character text is logged as the slices 0–3000, 3000–6000 and 6000–7000. An empty
        // text logs nothing.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
