/*
 * A do-nothing RxJava subscriber: it ignores completion and values and only logs errors, so
 * subclasses override just the callbacks they need.
 */
package com.example.corlibmodule.http;

import com.example.corlibmodule.utils.LogUtils;

import rx.Subscriber;

/**
 * 通用的订阅者：默认什么都不做，错误只记日志；子类按需重写 onNext / onError（提示由调用方自己处理）。
 */
public class MySubscribe<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("请求出错：" + e);
    }

    @Override
    public void onNext(T t) {

    }
}
