/*
 * Appends encoded key=value pairs to a URL, keeping any fragment after the added parameters.
 */
package com.smart.scan.library.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * url 拼接参数
 */
public class UrlParamUtil {

    /**
     * 把参数编码后拼到 url 的 query 之后，保留 url 的 fragment
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        if (url.endsWith("?") || url.endsWith("&")) {
            // Zero means no separator is needed, because the URL already ends with one; after the
            // first pair it becomes '&'.
            sep = 0;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            if (sep != 0) {
                sb.append(sep);
            }
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
            sep = '&';
        }
        return sb.append(fragment).toString();
    }
}
