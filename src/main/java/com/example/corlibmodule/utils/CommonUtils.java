/*
 * Small app-level helpers. They read this app's version name through the library context from
 * CorLib, check whether the GPS location provider is on, and launch another installed app by
 * package name.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.example.corlibmodule.CorLib;

/**
 * 常用小工具
 */
public class CommonUtils {

    /**
     * 本应用的版本名，取不到时返回 ""
     */
    public static String getVersionName() {
        Context context = CorLib.getContext();
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest does not set one, so it is normalized to ""
            // like the not-found case.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * GPS 是否打开
     */
    public static boolean isGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as GPS off rather than throwing.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 按包名打开另一个应用；没有安装时提示
     */
    public static void openOtherAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            UiUtil.showToast(context, "未安装该应用");
            return;
        }
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
