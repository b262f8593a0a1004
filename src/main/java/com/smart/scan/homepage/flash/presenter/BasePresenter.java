/*
 * Keeps one view reference between attachView and detachView. Subclasses check the field for null
 * after detaching.
 */
package com.smart.scan.homepage.flash.presenter;

public abstract class BasePresenter<T> {
    protected T view;

    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
