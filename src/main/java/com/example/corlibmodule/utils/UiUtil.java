/*
 * Shows toasts from any thread and builds an Intent for this app's system settings page. Every
 * toast call goes through show. show turns an Integer into a string resource, or into the number
 * itself if no such resource exists. It skips null or empty text, and when called off the main
 * thread it posts the toast to the main looper. The variants without a context use the context
 * held by CorLib.
 */
package com.example.corlibmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.corlibmodule.CorLib;

/**
 * 提示与界面相关的小工具
 */
public class UiUtil {

    /**
     * msg 为 Integer 时当作字符串资源 id，其它按文字显示
     */
    public static void showToast(Object msg) {
        show(CorLib.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, Object msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Object msg) {
        show(CorLib.getContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * 打开本应用的系统设置详情页（去开权限）
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void show(Context context, Object msg, final int duration) {
        if (msg == null) {
            return;
        }
        // Using the application context keeps the toast from holding on to an activity that may
        // finish while the toast is still showing.
        final Context appContext = context.getApplicationContext();
        String text;
        if (msg instanceof Integer) {
            try {
                text = appContext.getString((Integer) msg);
            } catch (Resources.NotFoundException e) {
                // 不是资源 id（例如错误码），直接显示数字
                text = String.valueOf(msg);
            }
        } else {
            text = String.valueOf(msg);
        }
        // Covers an Integer resource that resolves to an empty string, as well as empty text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final String toastText = text;
        // Toasts are created on the main thread. A call from a worker thread is posted to a
        // Handler on the main looper, which is why the text and context are final copies.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, toastText, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, toastText, duration).show();
                }
            });
        }
    }
}
