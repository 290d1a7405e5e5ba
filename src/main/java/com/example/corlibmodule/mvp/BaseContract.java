/*
 * Base MVP contract, in which a presenter is typed by the view it attaches to; the view shows
 * progress and errors and supplies a lifecycle transformer for binding streams.
 */
package com.example.corlibmodule.mvp;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface BaseContract {

  interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
  }

  interface BaseView {

    void showProgress();

    void hideProgress();

    void showError(String msg);

    /**
     * 防止内存泄露使用
     */
    <T> LifecycleTransformer<T> bind();
  }

}
