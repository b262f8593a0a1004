/*
 * Mapping step run on the io scheduler: it parses the body through the adapter's ProxyCall, so
 * subclass parsing and page bookkeeping also run there. Any failure is wrapped as a
 * ConvertException and rethrown unchecked, which makes the stream error.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import rx.functions.Func1;

class ResponseBodyParser implements Func1<ResponseBody, Object> {

    final InnerCallbackAdapter adapter;

    ResponseBodyParser(InnerCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object call(ResponseBody responseBody) {
        try {
            return adapter.proxyCall.parseResponse(responseBody);
        } catch (Throwable e) {
            throw rx.exceptions.Exceptions.propagate(new ConvertException(e));
        }
    }

}
