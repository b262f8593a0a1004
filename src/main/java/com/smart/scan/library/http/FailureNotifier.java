/*
 * Main-thread subscriber used by InnerCallbackAdapter.onFailure: it hands a transport failure to
 * the caller's Callback together with the ProxyCall it came from.
 */
package com.smart.scan.library.http;

import rx.functions.Action1;

class FailureNotifier implements Action1<Throwable> {

    final InnerCallbackAdapter adapter;

    FailureNotifier(InnerCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void call(Throwable throwable) {
        adapter.callback.onFailure(adapter.proxyCall, throwable);
    }

}
