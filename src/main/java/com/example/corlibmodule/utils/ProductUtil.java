/*
 * Reads a meta-data value from the application's manifest entry through the package manager, and
 * holds the debug and release build-type names.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ProductUtil {
    /**
     * 获取 meta-data 的值
     *
     * @param ctx      此处习惯性的设置为activity，实际上context就可以
     * @param metaKey  meta-data 标签中的name所对应的值
     * @return 如果没有获取成功(系统异常)，则返回空字符串
     *
     */
    public static String getMetaDataString(Context ctx, String metaKey) {
        String resultData = "";
        Bundle metaData = null;
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null != metaData) {
            // Bundle.get returns null for a missing key, which String.valueOf turns into the text
            // "null". The empty result comes only when the application info lookup fails or there
            // is no meta-data at all. A numeric or boolean value comes back as its text form.
            resultData = String.valueOf(metaData.get(metaKey));
            LogUtils.i("key: " + metaKey + " value: " + resultData);
        }
        return resultData;
    }

    /**
     * Plain build-type name constants; nothing in this class compares against them.
     */
    public static final String type_debug="debug";
    public static final String type_release="release";

}
