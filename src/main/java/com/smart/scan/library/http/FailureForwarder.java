/*
 * Last step of a FailureDispatcher: it runs on the main thread and reports the throwable to the
 * adapter's callback, paired with the adapter's ProxyCall.
 */
package com.smart.scan.library.http;

import rx.functions.Action1;

class FailureForwarder implements Action1<Throwable> {

    final FailureDispatcher dispatcher;

    FailureForwarder(FailureDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void call(Throwable throwable) {
        dispatcher.adapter.callback.onFailure(dispatcher.adapter.proxyCall, throwable);
    }
}
