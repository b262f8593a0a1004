/*
 * Wraps a raw HTTP response and gives the body as a string or as a stream, its headers, and a
 * close method.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.wrap.HeadersWrapper;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody {

    /**
     * 获取响应字符串
     */
    String string() throws IOException;

    void close();

    /**
     * 获取响应的header
     */
    HeadersWrapper headers();


    InputStream byteStream();
}
