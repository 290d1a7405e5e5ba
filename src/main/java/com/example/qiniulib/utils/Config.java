/*
 * Holds the external storage root path and a PLDroidPlayer cache folder under it.
 */
package com.example.qiniulib.utils;

import android.os.Environment;

public class Config {

    /**
     * Read once when the class loads, so later storage changes do not update it.
     */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";
}
