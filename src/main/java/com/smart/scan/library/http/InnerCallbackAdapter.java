package com.smart.scan.library.http;

import com.smart.scan.library.http.wrap.InnerResponseCallback;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Connects client callbacks to the caller's Callback: parsing runs on the io scheduler and every
 * result or failure is delivered on the main thread.
 */
class InnerCallbackAdapter implements InnerResponseCallback {

    final ProxyCall proxyCall;
    final Callback callback;

    InnerCallbackAdapter(ProxyCall proxyCall, Callback callback) {
        this.proxyCall = proxyCall;
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable throwable) {
        Observable.just(throwable)
                .o00O0oO(AndroidSchedulers.mainThread())
                .o00o0OOo(new FailureNotifier(this));
    }

    @Override
    public void onResponse(ResponseBody responseBody) {
        // parse off the main thread, deliver the result on it
        Observable.just(responseBody)
                .o00O0oO(Schedulers.io())
                .o00O000(new ResponseBodyParser(this))
                .o00O0oO(AndroidSchedulers.mainThread())
                .o00o0Oo0(new ResponseNotifier(this), new FailureDispatcher(this));
    }

}
