/*
 * Main-thread success subscriber: it passes a parsed result to the caller's Callback with its
 * ProxyCall. A null result is turned into onFailure with a ConvertException.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import rx.functions.Action1;

class ResponseNotifier implements Action1 {

    final InnerCallbackAdapter adapter;

    ResponseNotifier(InnerCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void call(Object o) {
        if (o == null) {
            adapter.callback.onFailure(adapter.proxyCall, new ConvertException("response is null"));
        } else {
            adapter.callback.onResponse(adapter.proxyCall, o);
        }
    }

}
