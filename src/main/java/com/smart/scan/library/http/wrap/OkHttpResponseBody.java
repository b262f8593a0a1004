/*
 * Adapts an OkHttp response body and its headers to the library's ResponseBody, forwarding stream,
 * string and close calls to the wrapped body.
 */
package com.smart.scan.library.http.wrap;

import com.smart.scan.library.http.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Headers;

public class OkHttpResponseBody implements ResponseBody {

    private final okhttp3.ResponseBody body;
    private final Headers responseHeaders;

    public OkHttpResponseBody(okhttp3.ResponseBody body, Headers headers) {
        this.body = body;
        this.responseHeaders = headers;
    }

    @Override
    public InputStream byteStream() {
        return body.byteStream();
    }

    @Override
    public void close() {
        body.close();
    }

    @Override
    public HeadersWrapper headers() {
        return new HeadersWrapper(responseHeaders);
    }

    /**
     * string reads the whole body into memory and OkHttp closes the body afterwards, so it can be
     * called only once and cannot be mixed with byteStream.
     */
    @Override
    public String string() throws IOException {
        return body.string();
    }
}
