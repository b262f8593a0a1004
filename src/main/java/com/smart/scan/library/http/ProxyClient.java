/*
 * Transport behind ProxyCall: it runs a prepared request either blocking, returning the raw body,
 * or asynchronously, reporting through an InnerResponseCallback.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.wrap.InnerResponseCallback;

import java.io.IOException;

public interface ProxyClient {
    ResponseBody execute(@NonNull ProxyRequest request) throws IOException;

    void execute(@NonNull ProxyRequest request, @NonNull InnerResponseCallback callback);

}
