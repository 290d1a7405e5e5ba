/*
 * On API 23 and above, switches the status bar to dark icons by OR-ing the light flag into the
 * decor view's current flags. Returns 1 when the flag is applied and 0 when it is skipped.
 */
package com.example.corlibmodule.utils.screen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏
 */
public class SystemBarUtil {

    /**
     * 状态栏亮色模式（深色图标文字），保留窗口已有的其它 systemUi 标志。
     *
     * @return 设置成功返回 1，系统低于 6.0 不支持时返回 0
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return 0;
    }
}
