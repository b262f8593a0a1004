/*
 * Callback set for web page loading: page start and finish, title, errors, deep-link decisions and
 * extra headers per URL. Within this code, PageLoadTracker calls only showCloseView, and only
 * once, after a second distinct URL finishes loading.
 */
package com.smart.scan.library.ui.listener;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * 网页加载状态回调
 */
public interface OnPageLoadListener {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedTitle(WebView view, String title);

    void onReceivedError();

    void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response);

    /**
     * deeplink 是否在白名单内，白名单内的才跳转
     */
    boolean isDeeplinkWhite(Intent intent);

    void onPageDeepLinkJump(String url);

    void onDeepLinkAppUninstall(String url);

    /**
     * 加载 url 时附加的请求头
     */
    Map<String, String> getHeaderMap(String url);

    /**
     * 跳转到第二个页面后显示关闭按钮
     */
    void showCloseView();
}
