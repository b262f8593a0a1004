/*
 * Fed with page start and finish events, it remembers the first finished URL and fires
 * showCloseView once when a different URL finishes. canGoBack uses the loading flag to block going
 * back mid-load.
 */
package com.smart.scan.library.util;

import android.webkit.WebView;

import com.smart.scan.library.ui.listener.OnPageLoadListener;

/**
 * 网页加载状态追踪：加载完第二个页面后通知显示关闭按钮
 */
public class PageLoadTracker {

    private OnPageLoadListener listener;
    private String firstUrl;
    private boolean loading;
    private boolean closeShown;

    public void setOnPageLoadListener(OnPageLoadListener listener) {
        this.listener = listener;
    }

    public void onPageStarted() {
        loading = true;
    }

    /**
     * 重复回调同一个 url 时只记一次
     */
    public void onPageFinished(String url) {
        loading = false;
        // A null first URL leaves firstUrl unset, so the next finish is treated as the first page.
        if (firstUrl == null) {
            firstUrl = url;
            return;
        }
        if (!closeShown && url != null && !url.equals(firstUrl)) {
            // closeShown latches and is never cleared, so finishing A, A, then B calls
            // showCloseView once, at B.
            closeShown = true;
            if (listener != null) {
                listener.showCloseView();
            }
        }
    }

    /**
     * 首个页面仍在加载（如重定向）时不回退，避免回到跳转前的页面又被重定向回来
     */
    public boolean canGoBack(WebView webView) {
        if (webView == null) {
            return false;
        }
        if (loading && !closeShown) {
            return false;
        }
        return webView.canGoBack();
    }
}
