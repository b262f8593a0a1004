// Stand-in for the JsBridge chrome client: only the members this app calls.
package com.github.lzyzsd.jsbridge2;

import android.webkit.WebChromeClient;

/**
 * Chrome client of a {@link BridgeWebView}; the bridge's messages run through
 * {@link BridgeWebViewClient}, so this adds nothing to the plain client.
 */
public class BridgeWebChromeClient extends WebChromeClient {
    protected final BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
