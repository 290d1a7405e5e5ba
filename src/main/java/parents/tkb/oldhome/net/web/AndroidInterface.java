/*
 * Exposes two methods to page script through a WebView JavaScript bridge. One closes the hosting
 * activity, and the other passes a link from the page to CommonUtils so another app can be opened.
 * The flag given at construction decides whether the close request is honored. The handler bound
 * to the main looper carries the finish call onto the UI thread.
 */
package parents.tkb.oldhome.net.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.example.corlibmodule.utils.CommonUtils;
import com.example.corlibmodule.utils.LogUtils;

public class AndroidInterface {
    private Activity context;
    private Handler deliver = new Handler(Looper.getMainLooper());
    /**
     * When false, back() returns at once and the activity stays open; the one-argument constructor
     * sets it to true.
     */
    private boolean canBack;

    public AndroidInterface(Activity context, boolean canBack) {
        this.context = context;
        this.canBack = canBack;
    }

    public AndroidInterface(Activity context) {
        this(context, true);
    }

    @JavascriptInterface
    public void back() {
        if (!canBack) {
            return;
        }
        // JS calls arrive on a background thread; finish on the main thread
        deliver.post(new Runnable() {
            @Override
            public void run() {
                context.finish();
            }
        });

    }

    @JavascriptInterface
    public void wakeUpAPP(String wakeUpLink, String APPName){

        LogUtils.i("JsBridge", "wakeUpLink: " + wakeUpLink+"  APPName：  "+APPName);
        if(!TextUtils.isEmpty(wakeUpLink)){
            CommonUtils.openOtherAppByPackageName(context, wakeUpLink);
        }
    }

}
