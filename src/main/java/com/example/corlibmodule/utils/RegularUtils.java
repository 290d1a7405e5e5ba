/*
 * Checks strings against two fixed regular expressions. Null or empty input is rejected before any
 * matching is done.
 */
package com.example.corlibmodule.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtils {

    /**
     * 简单手机号：1 开头的 11 位数字
     */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    /**
     * 数字（整数或小数）
     */
    private static final String REGEX_NUM = "^\\d+(\\.\\d+)?$";

    public static boolean isMobileSimple(String input) {
        return !TextUtils.isEmpty(input) && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    /**
     * Accepts "12" and "3.50" but rejects "-1", ".5" and "1.": no sign is allowed, and a dot needs
     * digits on both sides.
     */
    public static boolean isNum(String input) {
        return !TextUtils.isEmpty(input) && Pattern.matches(REGEX_NUM, input);
    }
}
