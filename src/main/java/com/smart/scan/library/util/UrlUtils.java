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
     * 解析 url 的 query 参数（已解码）；无参数时返回空表
     */
    public static HashMap<String, String> parseQuery(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return map;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (!TextUtils.isEmpty(key)) {
                map.put(Uri.decode(key), eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "");
            }
        }
        return map;
    }

    public static HashMap<String, String> getUrlParams(String url) {
        return parseQuery(url);
    }

    public static Map<String, String> parseUrlParams(String url) {
        return parseQuery(url);
    }

    public static String getQueryParam(String url, String key) {
        return parseQuery(url).get(key);
    }

    public static String getQueryParameter(String url, String key) {
        return getQueryParam(url, key);
    }

    public static String getParam(String url, String key) {
        return getQueryParam(url, key);
    }

    /**
     * 用 params 替换 url 原有的 query（保留 fragment）
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        int q = base.indexOf('?');
        if (q >= 0) {
            base = base.substring(0, q);
        }
        return UrlParamUtil.appendParams(base, params) + fragment;
    }

    /**
     * url 路径的最后一段，不含 query
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
