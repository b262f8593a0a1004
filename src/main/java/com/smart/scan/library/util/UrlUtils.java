package com.smart.scan.library.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url 参数读取与重建
 */
public class UrlUtils {

    /**
     * 解析 url 的 query 参数（已解码），保持出现顺序；同名参数取最后一个
     */
    public static HashMap<String, String> getUrlParams(String url) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
        return params;
    }

    /**
     * 读取单个参数，没有时返回 null
     */
    public static String getQueryParameter(String url, String key) {
        return getUrlParams(url).get(key);
    }

    /**
     * 用给定参数替换 url 原有的 query，保留 fragment
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        int start = url.indexOf('?');
        if (start >= 0) {
            url = url.substring(0, start);
        }
        return UrlParamUtil.appendParams(url, params) + fragment;
    }

    /**
     * url 路径的最后一段（去掉 query 与 fragment）
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
