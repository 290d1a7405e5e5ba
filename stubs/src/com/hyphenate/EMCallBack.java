// Stand-in for the Hyphenate IM SDK's com.hyphenate.EMCallBack: the outcome of an asynchronous IM call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
