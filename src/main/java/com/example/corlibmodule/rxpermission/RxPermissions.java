/*
 * Wraps Android runtime permission requests in an Observable that emits one Boolean and completes.
 * On subscribe it checks the permissions. If all are held, or the device predates runtime
 * permissions, it emits that check immediately. Otherwise it posts to the main thread, adds or
 * reuses a headless PermissionsFragment found by tag, and that fragment calls back with the
 * combined result. The fragment maps request codes to callbacks, so several requests can be
 * outstanding at once.
 */
package com.example.corlibmodule.rxpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.Subscriber;

/**
 * 运行时权限请求：request(...) 发出一个 Boolean（全部已授予为 true），然后结束。
 * 已经全部授予时直接发出；否则在主线程通过一个不带界面的 Fragment 向系统申请，在它的
 * onRequestPermissionsResult 里得到结果（在主线程发出）。
 */
public class RxPermissions {

    /**
     * Tag for finding the fragment, so each Activity reuses a single PermissionsFragment.
     */
    private static final String TAG = "RxPermissionsFragment";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Below API 23 permissions are fixed at install, so the emitted value is the
                // current check, which is false if a permission was never granted.
                if (isGranted(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    emit(subscriber, isGranted(permissions));
                    return;
                }
                // Fragment transactions and requestPermissions must run on the main thread.
                // Posting also makes the result arrive there whatever scheduler the subscription
                // uses.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing Activity cannot show the system dialog, so the request is
                        // answered as denied.
                        if (activity.isFinishing()) {
                            emit(subscriber, false);
                            return;
                        }
                        getFragment().request(permissions, new PermissionsFragment.Callback() {
                            @Override
                            public void onResult(boolean granted) {
                                emit(subscriber, granted);
                            }
                        });
                    }
                });
            }
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        // A subscriber that has already unsubscribed gets nothing; the result is dropped.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    private PermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitAllowingStateLoss avoids an exception after onSaveInstanceState.
            // executePendingTransactions attaches the fragment right away, because
            // requestPermissions throws on a fragment not yet attached.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * 不带界面的 Fragment，只用来接收权限申请的结果。
     */
    public static class PermissionsFragment extends Fragment {

        interface Callback {
            void onResult(boolean granted);
        }

        /**
         * Pending callbacks keyed by request code, each removed once its result arrives.
         */
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, Callback callback) {
            // Codes cycle through 1..255. After 255 is handed out the counter reaches 256 and
            // resets to 1.
            int requestCode = nextRequestCode++;
            if (nextRequestCode > 0xFF) {
                nextRequestCode = 1;
            }
            callbacks.put(requestCode, callback);
            // Asynchronous: the system dialog shows, and the answer comes back through
            // onRequestPermissionsResult with the same code.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Callback callback = callbacks.get(requestCode);
            // Removed before the null check so a code is answered at most once.
            callbacks.remove(requestCode);
            if (callback == null) {
                return;
            }
            // 结果为空表示申请被中断，按未授予处理
            boolean granted = grantResults.length > 0;
            // Any single denial makes the whole request false; for example [GRANTED, DENIED] gives
            // false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            callback.onResult(granted);
        }
    }
}
