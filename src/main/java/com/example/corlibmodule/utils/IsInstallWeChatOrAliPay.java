/*
 * Checks whether either of two fixed app packages is installed on the device. Both public checks
 * go through one shared lookup, which treats a package-manager miss as "not installed".
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 是否安装了微信 / 支付宝
 */
public class IsInstallWeChatOrAliPay {

    private static final String PACKAGE_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_ALIPAY = "com.eg.android.AlipayGphone";

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, PACKAGE_WECHAT);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, PACKAGE_ALIPAY);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details. Only whether this call throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
