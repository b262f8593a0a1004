/*
 * Bridges the client's raw response callback to the caller's typed Callback, which always runs on
 * the main thread. A failure is moved to the main thread and reported by FailureNotifier. A
 * response body goes to ResponseBodyParser on the io scheduler, which parses it through the
 * ProxyCall. The result then goes to ResponseNotifier on the main thread; if parsing throws, the
 * error goes to FailureDispatcher instead.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.wrap.InnerResponseCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class InnerCallbackAdapter implements InnerResponseCallback {

    final ProxyCall proxyCall;
    final Callback callback;

    InnerCallbackAdapter(ProxyCall proxyCall, Callback callback) {
        this.proxyCall = proxyCall;
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The failure is re-posted on the main thread even if the client reports it from a worker
        // thread.
        Observable.just(throwable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FailureNotifier(this));
    }

    @Override
    public void onResponse(ResponseBody responseBody) {
        // parse off the main thread, deliver the result on it
        Observable.just(responseBody)
                .observeOn(Schedulers.io())
                .map(new ResponseBodyParser(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseNotifier(this), new FailureDispatcher(this));
    }

}
