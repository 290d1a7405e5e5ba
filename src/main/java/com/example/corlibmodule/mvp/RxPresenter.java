/*
 * Base presenter that keeps the attached view and collects Rx subscriptions so all of them can be
 * cancelled together on detach. Subclasses register work with addSubscription and build
 * cache-then-network streams with getDataWithCache.
 */
package com.example.corlibmodule.mvp;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {


  public T view;
  protected CompositeSubscription subscriptions;

  /**
   * 取消订阅，无意义避免无意义耗时与资源
   */
  private void unSubscribe() {
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
  }

  /**
   * 添加订阅
   */
  protected  void addSubscription(Subscription subscription) {
    // The composite is created lazily on the first addition and is not recreated after detachView,
    // and RxJava's CompositeSubscription unsubscribes anything added after it has been
    // unsubscribed.
    if (subscriptions == null) {
      subscriptions = new CompositeSubscription();
    }
    subscriptions.add(subscription);
  }

  @Override public void attachView(T view) {
    this.view = view;
  }

  @Override public void detachView() {
    unSubscribe();
  }

  public <T> Observable<T> getDataWithCache(Observable<T> cacheObservable, Observable<T>networkObservable){
    // concat emits every cache item before it subscribes to the network source. view.bind() ties
    // the stream to the view's lifecycle, so attachView must have run first, or view is null here.
    return Observable.concat(cacheObservable,networkObservable)
            .compose(view.<T>bind())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }
}
