/*
 * Opens the bridge web screen on a page served by a local HTTP server and drives its web view
 * through Robolectric's shadow. It covers loading, back navigation, error retry, calls from the
 * page to native code, and events pushed from native code to the page. setUp starts the server,
 * opens the screen through its own start method and builds the activity from the recorded intent,
 * so each test gets a fresh screen and web view. tearDown stops the server. callFromPage replays
 * the message exchange that the page's bridge script performs.
 */
package com.smart.scan.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.smart.scan.R;
import com.smart.scan.server.ScanServer;
import com.smart.scan.third.wx.WxApiManager;
import com.smart.scan.widget.WebLayout;
import com.statistic2345.WlbStatistic;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A web page and its back (J49), the JS bridge both ways (J50), statistics and encryption from JS (J55). */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private HttpServer server;
    private String pageUrl;
    private MyBridgeWebView webView;
    private BridgeWebActivity screen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = ScanServer.start(0);
        pageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/page/privacy.html";
        WebConfig config = new WebConfig();
        // With common parameters off, the loaded URL can be compared with pageUrl unchanged.
        config.appendCommonParams = false;
        BridgeWebActivity.start(pageUrl, config);
        // The start method only records an intent. Building the activity from that intent runs the
        // screen as the app would.
        Intent started = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(BridgeWebActivity.class, started).setup().get();
        // The bridge web view lives inside the screen's web layout.
        webView = ((WebLayout) screen.findViewById(R.id.web_layout)).getWebView();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void openedPageLoadsInTheWebView() {
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
    }

    /** J49: back on a second page goes back to the first; back there closes the screen. */
    @Test
    public void backGoesBackAPageThenCloses() {
        ShadowWebView web = shadowOf(webView);
        web.pushEntryToHistory(pageUrl);
        // The history now holds two entries with the second one current. The load callbacks then
        // let the screen see that it can go back.
        web.pushEntryToHistory(pageUrl + "?page=2"); // a second page opened inside the screen
        web.performSuccessfulPageLoadClientCallbacks();
        screen.onBackPressed();
        // The first back goes back in the web view once instead of closing the screen.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** J49: retry on the error page reloads the page that failed last. */
    @Test
    public void retryReloadsTheLastFailedPage() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Two failures in a row; retry must reload the later one, the ?b page.
        client.onReceivedError(webView, -2, "offline", pageUrl + "?a");
        client.onReceivedError(webView, -2, "offline", pageUrl + "?b");
        screen.findViewById(R.id.btn_retry).performClick();
        assertEquals(pageUrl + "?b", shadowOf(webView).getLastLoadedUrl());
    }

    /** Sends what the page queued, as the page's bridge script would, and returns the native answer. */
    @SuppressWarnings("unchecked")
    private String callFromPage(String method, String params) {
        ShadowWebView shadow = shadowOf(webView);
        // Finishing the page and then loading the queue-message URL makes the bridge ask the page
        // for its queued messages through evaluated JavaScript.
        shadow.getWebViewClient().onPageFinished(webView, pageUrl);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        // The data field is a JSON string holding method and params, and params is itself a quoted
        // JSON string, so the payload is encoded twice.
        String message = "{\"handlerName\":\"jsCallJavaAllInOne\",\"callbackId\":\"cb_1\",\"data\":"
                + org.json.JSONObject.quote("{\"method\":\"" + method + "\",\"params\":" + org.json.JSONObject.quote(params) + "}") + "}";
        ((ValueCallback<String>) shadow.getLastEvaluatedJavascriptCallback()).onReceiveValue("[" + message + "]");
        // Runs the handler's reply, which is sent back to the page as JavaScript.
        ShadowLooper.idleMainLooper();
        String js = shadow.getLastEvaluatedJavascript();
        // The reply is tagged with the same callbackId the message carried.
        assertTrue(js, js.contains("\"responseId\":\"cb_1\""));
        return js;
    }

    @Test
    public void pageCallsNativeAndReceivesEvents() {
        // canIUse answers each listed name with 1 if native code handles it and 0 if not.
        String js = callFromPage("jsx_canIUse", "{\"methodList\":\"[\\\"jsx_getUserInfo\\\",\\\"jsx_nothing\\\"]\"}");
        assertTrue(js, js.contains("\\\"jsx_getUserInfo\\\":1") && js.contains("\\\"jsx_nothing\\\":0"));

        // A pay result of 0 is pushed to the page as a jsx_onWxPayResponse event carrying respCode
        // 0.
        WxApiManager.dispatchPayResult(0);
        ShadowLooper.idleMainLooper();
        js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"handlerName\":\"jsx_onWxPayResponse\"") && js.contains("respCode\\\":0"));
    }

    @Test
    public void statisticsAndEncryptionFromThePage() {
        WlbStatistic.init(RuntimeEnvironment.getApplication()); // as SdkInitializer does
        // Clearing earlier events makes the page's event the first one recorded.
        WlbStatistic.clearEvents();
        callFromPage("jsx_statistics", "{\"actionId\":\"web_click\",\"pageName\":\"privacy\"}");
        assertEquals("web_click", WlbStatistic.getSentEvents().get(0).getEventId());

        String js = callFromPage("jsx_encryptString", "{\"plainText\":\"abc\"}");
        // Pulls the cipher text out of the escaped JSON in the reply. Decrypting it must give back
        // abc.
        String cipher = js.replaceAll(".*encryptText\\\\\":\\\\\"([^\\\\]*)\\\\\".*", "$1");
        js = callFromPage("jsx_decryptString", "{\"encryptText\":\"" + cipher + "\"}");
        assertTrue(js, js.contains("plainText\\\":\\\"abc\\\""));
    }
}
