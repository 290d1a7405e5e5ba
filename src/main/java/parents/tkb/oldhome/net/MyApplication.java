/*
 * On process start, initialises the shared library with the application, then its network layer
 * with four URLs from AppConstant, then JPush and the instant-messaging helper, in that order.
 */
package parents.tkb.oldhome.net;

import android.app.Application;

import com.example.corlibmodule.CorLib;
import com.example.immodule.DemoHelper;

import cn.jpush.android.api.JPushInterface;
import parents.tkb.oldhome.net.utils.AppConstant;

/**
 * 应用入口：初始化基础库、网络地址、推送和即时通讯
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CorLib.initLib(this);
        CorLib.initNet(AppConstant.BASE_URL, AppConstant.BASE_FILE_URL, AppConstant.URL_FILE_API_UP, AppConstant.URL_VIDEO_API);
        JPushInterface.init(this);
        DemoHelper.getInstance().init(this);
    }
}
