/*
 * Turns the AMap client's callbacks into one result: start requests fine location permission
 * through RxPermissions, starts the client when it is granted, and routes every outcome, whether a
 * fix, an error code or a refused or failed request, through finish. finish moves delivery onto
 * the main thread and uses the done flag so that only the first outcome reaches the listener and
 * the client is released once. The client is destroyed after that, so an instance is not started
 * again.
 */
package com.example.mapmodule.location;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.corlibmodule.rxpermission.RxPermissions;
import com.example.corlibmodule.utils.LogUtils;

import rx.functions.Action1;

/**
 * One-shot location: asks for the location permission, starts the AMap client, hands the first
 * fix (or the failure) to the listener on the main thread, then stops and destroys the client.
 * Build a new instance for every request.
 */
public class LocationClient {

    private static final String TAG = "LocationClient";

    private final AMapLocationClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside finish's deliver runnable, which always runs on the main
     * thread, so it needs no lock.
     */
    private boolean done;

    public LocationClient(Activity activity) {
        // The application context keeps the AMap client from holding on to the activity.
        client = new AMapLocationClient(activity.getApplicationContext());
    }

    public void start(Activity activity, final MyLocationListener listener) {
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // A refused permission ends the request with an error message instead of
                        // starting the client.
                        if (granted) {
                            startLocation(listener);
                        } else {
                            finish(null, listener, "没有定位权限");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        finish(null, listener, "定位权限请求失败");
                    }
                });
    }

    private void startLocation(final MyLocationListener listener) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // An error code of 0 is a fix; any other code, or a null location, becomes an
                // error string with the code and the client's error info.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    finish(aMapLocation, listener, null);
                } else {
                    String error = aMapLocation == null ? "定位失败"
                            : "定位失败 " + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                    finish(null, listener, error);
                }
            }
        });
        client.startLocation();
    }

    /**
     * Only the first outcome counts; the client is released before the listener is called.
     */
    private void finish(final AMapLocation location, final MyLocationListener listener, final String error) {
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (done) {
                    return;
                }
                done = true;
                client.stopLocation();
                client.onDestroy();
                if (listener == null) {
                    return;
                }
                if (location != null) {
                    listener.onGetLocation(location);
                } else {
                    LogUtils.i(TAG, error);
                    listener.onError(error);
                }
            }
        };
        // On the main thread the result is delivered at once; from any other thread it is posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
