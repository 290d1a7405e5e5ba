/*
 * Formats a millisecond epoch time with a caller-supplied pattern, in the default locale and time
 * zone. A new SimpleDateFormat is created per call, so no formatter instance is shared between
 * threads.
 */
package com.example.corlibmodule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormateUtils {

    /**
     * 毫秒时间按 pattern 格式化，例如 "yyyy/MM/dd"
     */
    public static String longToDateCommon(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
