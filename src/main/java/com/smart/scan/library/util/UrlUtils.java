/*
 * Parses, rewrites and compares URL strings by plain string splitting on '?' and '#', without
 * building a Uri first. getQueryParam reads one value through parseQuery, and buildUrl keeps the
 * path and fragment while UrlParamUtil rebuilds the query. No state is kept between calls.
 */
package com.smart.scan.library.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * url 解析与拼接
 */
public class UrlUtils {

    /**
     * url 或路径的最后一段，不带 query 和 fragment
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The path ends at the first '?' or '#', whichever comes first; "a/b.pdf?x=1#y" gives the
        // path "a/b.pdf" and the name "b.pdf". A trailing slash yields an empty name.
        String path = url.split("[?#]", 2)[0];
        // With no '/', lastIndexOf gives -1, so the whole path is the name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * query 中某个参数的值，没有时返回 null
     */
    public static String getQueryParam(String url, String key) {
        // A missing key gives null; a key written without '=' gives "".
        return TextUtils.isEmpty(url) ? null : parseQuery(url).get(key);
    }

    /**
     * query 中的全部参数（已解码）
     */
    public static HashMap<String, String> parseQuery(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return params;
        }
        // The query is everything after the first '?' up to the first '#'.
        String query = url.substring(url.indexOf('?') + 1).split("#", 2)[0];
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            // Repeated keys keep the last value, so "a=1&a=2" maps a to "2". Only the first '='
            // splits, so "k=a=b" maps k to "a=b".
            params.put(key, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
        }
        return params;
    }

    /**
     * 用 params 替换 url 原有的 query
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The fragment keeps its leading '#' so it can be appended unchanged after the rebuilt
        // query.
        String fragment = url.indexOf('#') >= 0 ? url.substring(url.indexOf('#')) : "";
        // Any existing query is dropped here; only the given params appear in the result.
        String base = url.split("[?#]", 2)[0];
        return UrlParamUtil.appendParams(base, params) + fragment;
    }

    /**
     * 去掉协议头和末尾的 /，用于比较两个 url 是否指向同一页面
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim().replaceFirst("^[a-zA-Z]+://", "");
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
