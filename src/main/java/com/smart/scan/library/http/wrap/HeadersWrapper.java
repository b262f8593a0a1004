/*
 * Exposes OkHttp response headers through plain getters, each forwarding straight to the wrapped
 * Headers, so callers read names and values without touching OkHttp types.
 */
package com.smart.scan.library.http.wrap;

import java.util.List;
import java.util.Set;

import okhttp3.Headers;

public class HeadersWrapper {
    private final Headers headers;

    public HeadersWrapper(Headers headers) {
        this.headers = headers;
    }

    /**
     * Name matching is case-insensitive; when a name repeats, the last value is returned, and null
     * when the name is absent.
     */
    public String getHeaderValue(String header){
        return headers.get(header);
    }

    public String getHeaderName(int index){
        return headers.name(index);
    }

    public Set<String> getHeaderNames(){
        return headers.names();
    }

    public int getHeaderCount(){
        return headers.size();
    }

    public List<String> getHeaderValues(String header){
        return headers.values(header);
    }

    public String getHeaderValueAt(int index){
        return headers.value(index);
    }
}
