/*
 * Error handler for the parse pipeline in InnerCallbackAdapter.onResponse: it re-emits the
 * throwable on the Android main thread, where a FailureForwarder hands it to the adapter's
 * callback.
 */
package com.smart.scan.library.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class FailureDispatcher implements Action1<Throwable> {

    final InnerCallbackAdapter adapter;

    FailureDispatcher(InnerCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void call(Throwable throwable) {
        Observable.just(throwable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FailureForwarder(this));
    }
}
