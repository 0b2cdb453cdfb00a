package com.chaychan.bottombarlayout.Base;

/**
 * Presenter base: holds the view between attachView (BaseActivityMvp.onCreate) and detachView
 * (BaseActivityMvp.onDestroy).
 */
public abstract class BasePresenter<V> {

    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    /**
     * Null before attachView and after detachView, so callers check it before use.
     */
    public V getView() {
        return mView;
    }
}
