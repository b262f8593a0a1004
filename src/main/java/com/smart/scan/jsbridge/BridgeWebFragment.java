/*
 * Hosts a WebView page in a fragment and connects it to native code in both directions. Page
 * scripts reach native code through one bridge handler registered under a single name. callJs
 * pushes events to the page as a JSON object that holds the method name and optional data.
 * Arguments parsed in onCreate supply the URL and WebConfig, which shape the title bar, long-click
 * handling, request headers and common parameters. Lifecycle callbacks, visibility hints and
 * EventBus events become page events such as visibility changes, page exposure, login changes and
 * payment results, with exposure throttled through lastExposeTime.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.smart.scan.R;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.ui.fragment.BaseFragment;
import com.smart.scan.library.ui.listener.OnPageLoadListener;
import com.smart.scan.library.ui.widget.TitleBarWithClose;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.NetworkUtils;
import com.smart.scan.library.util.StatusBarUtils;
import com.smart.scan.library.util.UrlParamUtil;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.third.event.WxPayRespEvent;
import com.smart.scan.utils.LaunchStats;
import com.smart.scan.widget.TwoBallRefreshHeader;
import com.smart.scan.widget.WebLayout;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters: onCreate parses the arguments, onCreateView builds and wires the views,
 * and onViewCreated loads the page before onResume reports visibility.
 */
public class BridgeWebFragment extends BaseFragment {

    private static final String TAG = "BridgeWebFragment";
    private static final String ARG_URL = "url";
    private static final String EXTRA_WEB_CONFIG = "param_web_config";

    private MyBridgeWebView webView;
    private WebConfig webConfig;
    private String url;
    private Handler handler;
    /**
     * Last visibility sent to the page, 1 for visible and 0 for hidden; onCreateView also sets it
     * to 1 without sending anything.
     */
    private int visibilityState;
    private View rootView;
    private TitleBarWithClose titleBar;
    private WebFragmentDelegate webFragmentDelegate;
    private WebLayout webLayout;
    private SmartRefreshLayout refreshLayout;
    private TwoBallRefreshHeader headerView;
    /**
     * Time in milliseconds of the last exposure or page load; 0 makes the next exposePage call
     * fire at once.
     */
    private long lastExposeTime = 0;
    /**
     * Exposure calls closer together than this are dropped by exposePage.
     */
    private static final long EXPOSE_INTERVAL_MS = 500;

    /**
     * Needs webView and webLayout already found by initViews. The delegate created here later
     * tells handleBackPressed whether the page has claimed the back key, and every page call goes
     * through the one handler registered below.
     */
    private void initWebViewBridge() {
        if (webView == null) {
            return;
        }
        webFragmentDelegate = new WebFragmentDelegate(this);
        BridgeHandlerImpl bridgeHandlerImpl = new BridgeHandlerImpl(webFragmentDelegate, getActivity());
        final BridgeDispatcher proxy = new BridgeDispatcher(bridgeHandlerImpl);
        webView.registerHandler("jsCallJavaAllInOne", proxy);
        // Long clicks are disabled only when a config exists and forbidSysLongClick is false; a
        // null config falls into the else branch, so its long clicks are swallowed.
        if (webConfig != null && !webConfig.forbidSysLongClick) {
            webView.setLongClickable(false);
        } else {
            // consume long clicks so the system menu does not appear
            webView.setLongClickable(true);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }

        // Forwards load progress and errors to the overridable hooks below and supplies request
        // headers; the deep-link callbacks do nothing, and isDeeplinkWhite accepts every intent.
        webLayout.setOnPageLoadListener(new OnPageLoadListener() {
            @Override
            public void onPageStarted(String url) {
                BridgeWebFragment.this.onPageStarted();
            }

            @Override
            public void onPageDeepLinkJump(String url) {
            }

            @Override
            public void onDeepLinkAppUninstall(String url) {
            }

            @Override
            public void onPageFinished(String url) {
                BridgeWebFragment.this.onPageFinished();
            }

            @Override
            public void onReceivedError() {
                BridgeWebFragment.this.onReceivedError();
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                            WebResourceResponse webResourceResponse) {
            }

            @Override
            public Map<String, String> getHeaderMap(String url) {
                return getHeaders();
            }

            @Override
            public boolean isDeeplinkWhite(Intent intent) {
                return true;
            }

            @Override
            public void showCloseView() {
                if (titleBar != null) {
                    titleBar.enableClose();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Page titles replace the title bar text only when autoTitle is set and a title
                // bar exists.
                if (webConfig == null || !webConfig.autoTitle) {
                    return;
                }
                if (titleBar == null || TextUtils.isEmpty(title)) {
                    return;
                }
                String webviewUrl = view.getOriginalUrl();
                // A title that normalizes to the same string as the page's original URL is
                // ignored, so the bar keeps its text instead of showing the address.
                if (!TextUtils.isEmpty(webviewUrl) && UrlUtils.normalizeUrl(webviewUrl).equals(UrlUtils.normalizeUrl(title))) {
                    return;
                }
                titleBar.setTitle(title);
            }
        });
    }

    /**
     * Starts with pull-to-refresh, load-more and both content translations off; setRefreshEnabled
     * can turn refresh on later. The header is installed only when an activity is attached.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnabled(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterTranslationContent(false);

        if (getActivity() != null) {
            headerView = new TwoBallRefreshHeader(getActivity());
            refreshLayout.setRefreshHeader(headerView);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the exposure time lets the next exposePage call fire immediately
                // instead of waiting out the interval.
                lastExposeTime = 0;
                onPullRefresh();
            }
        });
    }

    /**
     * Overlays the config's header JSON on the common parameters, so a header key that is also a
     * common parameter wins; for example header {"ticket":"x"} replaces the account ticket. With
     * no config or an empty header map, the common parameters are returned unchanged.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = null;
        if (webConfig != null) {
            headers = JsonUtils.parseStringMap(webConfig.header);
        }
        Map<String, String> commonParams = getCommonParams();
        if (headers != null && headers.size() > 0) {
            commonParams.putAll(headers);
        }
        return commonParams;
    }

    /**
     * Returns true when the back action was consumed. If the page has claimed back handling, it
     * receives jsx_backHandle with the source and decides. Otherwise the WebView steps back
     * through its history. Returns false when the fragment is not visible, the WebView is gone or
     * there is no history, which lets handleBack close the activity.
     */
    private boolean handleBackPressed(int backSource) {
        boolean ret = false;
        if (isVisible() && webView != null) {
            if (webFragmentDelegate != null && webFragmentDelegate.isHandled()) {
                JsonObject params = new JsonObject();
                params.addProperty("type", backSource);
                callJs("jsx_backHandle", params);
                return true;
            } else {
                if (webLayout.canGoBack()) {
                    webView.goBack();
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Sends only while the fragment is showing; the payload is the user info object plus isLogin
     * and the request id from the sign-in event.
     */
    private void notifyLoginChanged(String reqId) {
        if (isVisible() && isVisibleHint()) {
            JsonObject data = BridgeDataProvider.getUserInfo().toJsonObject();
            data.addProperty("isLogin", AccountHelper.isLoggedIn());
            data.addProperty("reqId", reqId);
            callJs("jsx_onLoginChanged", data);
        }
    }

    /**
     * Runs in onCreate, before any view exists. Without arguments, url stays null; with arguments,
     * a missing url becomes an empty string. The main-thread handler created here serves the
     * delayed visibility check and is cleared in releaseWebView.
     */
    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL, "");
            webConfig = args.getParcelable(EXTRA_WEB_CONFIG);
            AppLogger.d(TAG, "initData: " + url + ", " + webConfig);
        }

        // The page URL then carries the same parameters that getCommonParams builds.
        if (webConfig != null && webConfig.appendCommonParams) {
            url = UrlParamUtil.appendParams(url, getCommonParams());
        }

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Title bar taps pass back source 2 on to the page.
     */
    private void onBackClicked(View v) {
        handleBack(2);
    }

    /**
     * A null config is left out of the bundle, so webConfig stays null and every check against it
     * takes its null branch.
     */
    public static BridgeWebFragment newInstance(String url, WebConfig config) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        if (config != null) {
            args.putParcelable(EXTRA_WEB_CONFIG, config);
        }
        BridgeWebFragment fragment = new BridgeWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * finishRefresh is called only while the layout is actually refreshing.
     */
    private void hideRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Does nothing until initViews has set the WebView. The envelope is {"method": method, "data":
     * data}, with data left out when null, and the method name is also used as the page handler
     * name. The page's reply is only logged.
     */
    public void callJs(String method, JsonObject data) {
        if (webView == null) {
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("method", method);
        if (data != null) {
            obj.add("data", data);
        }
        String json = JsonUtils.toJson(obj);
        AppLogger.i(TAG, getClass().getSimpleName() + " callJsMethod, method: " + method + ", data: " + json);
        webView.callHandler(method, json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                AppLogger.i(TAG, getClass().getSimpleName() + " callHandler: " + data);
            }
        });
    }

    /**
     * Starts from the global common parameters minus timestamp, then adds the status bar height in
     * dp, the account ticket when non-empty and the launch count. Config fields come last, so an
     * extras key overrides any earlier value with the same name.
     */
    public Map<String, String> getCommonParams() {
        Map<String, String> map = GlobalParams.buildCommonParams();
        map.remove("timestamp");
        map.put("statusBarHeight", String.valueOf(DisplayUtils.px2dp(AppInfo.getAppContext(), StatusBarUtils.getStatusBarHeight())));
        String ticket = AccountHelper.getString(AccountHelper.KEY_TICKET);
        if (!TextUtils.isEmpty(ticket)) {
            map.put("ticket", ticket);
        }
        map.put("launchCount", String.valueOf(LaunchStats.getLaunchCount()));

        if (webConfig != null) {
            if (!TextUtils.isEmpty(webConfig.statisticsType)) {
                map.put("statisticsType", webConfig.getStatisticsType());
            }
            if (!TextUtils.isEmpty(webConfig.extras)) {
                // Each non-null extras value is stored in its string form, so {"a":1,"b":null}
                // adds a=1 and skips b. Values must be primitives, because getAsString throws for
                // a nested JSON object.
                JsonObject extrasJson = JsonUtils.fromJson(webConfig.extras, JsonObject.class);
                if (extrasJson != null) {
                    for (String s : extrasJson.keySet()) {
                        JsonElement element = extrasJson.get(s);
                        if (element != null && !element.isJsonNull()) {
                            map.put(s, element.getAsString());
                        }
                    }
                }
            }
        }
        return map;
    }

    public int getVisibilityState() {
        return visibilityState;
    }

    /**
     * Order matters: webLayout and webView must be found before initWebViewBridge, and
     * refreshLayout before initRefreshLayout. The title bar is shown only when the config asks for
     * it, and a null config hides it.
     */
    protected void initViews() {
        titleBar = rootView.findViewById(R.id.title_bar);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        webLayout = rootView.findViewById(R.id.web_layout);
        webLayout.setActivity(getActivity());
        webView = webLayout.getWebView();
        initWebViewBridge();
        initRefreshLayout();

        if (webConfig != null && webConfig.showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(webConfig.title);
            titleBar.setOnTitleClickListener(view -> BridgeWebFragment.this.onBackClicked(view));
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // In immersive mode the title bar gets status bar padding at its top.
        if (WebConfig.isImmersiveStatusBar(webConfig)) {
            StatusBarUtils.addStatusBarPadding(titleBar);
        }
    }

    /**
     * getGlobalVisibleRect returns false when no part of the WebView is visible on screen, for
     * example when it is detached or hidden.
     */
    public boolean isViewVisibleOnScreen() {
        if (webView != null) {
            return webView.getGlobalVisibleRect(new Rect());
        }
        return false;
    }

    /**
     * When the WebView already shows this URL, nothing reloads and only an exposure is sent.
     * Otherwise the page loads with headers and lastExposeTime is set. The exposePage that
     * onResume triggers right after onViewCreated then falls inside the interval and is skipped: a
     * load at 10000 ms and a resume at 10120 ms give a gap of 120 ms, so no event is sent.
     */
    protected void loadUrl() {
        if (webView == null) {
            return;
        }
        String webViewUrl = webView.getUrl();
        AppLogger.d(TAG, "loadUrl, url = " + webViewUrl + ", mUrl = " + url);
        if (TextUtils.equals(url, webViewUrl)) {
            exposePage();
        } else {
            final Map<String, String> headers = getHeaders();
            AppLogger.d(TAG, "loadUrl: " + url + ", headers = " + headers);
            if (headers == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, headers);
            }
            lastExposeTime = System.currentTimeMillis();
        }
    }

    /**
     * Records the state even without a WebView, in which case callJs returns without sending.
     */
    protected void setVisibility(int visibility) {
        visibilityState = visibility;
        JsonObject json = new JsonObject();
        json.addProperty("visibility", visibilityState);
        callJs("jsx_onVisibilityChanged", json);
    }

    /**
     * Becoming visible sends visibility 1 and a possibly throttled exposure, then resumes the web
     * layout. Becoming hidden only sends visibility 0 and leaves pausing to onPause.
     */
    public void dispatchVisible(boolean visibleHint) {
        if (visibleHint) {
            setVisibility(1);
            exposePage();
            if (webLayout != null) {
                webLayout.onResume();
            }
        } else {
            setVisibility(0);
        }
    }

    /**
     * If the view is not on screen yet, checks again after 100 ms. If it is still off screen then,
     * the page is told it is hidden even when the hint said visible. After releaseWebView the
     * handler is null and nothing is posted.
     */
    protected void onVisibleChanged(final boolean visibilityHint) {
        if (isViewVisibleOnScreen()) {
            dispatchVisible(visibilityHint);
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewVisibleOnScreen()) {
                        dispatchVisible(visibilityHint);
                    } else {
                        dispatchVisible(false);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Results are dropped while the views are not created.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (webLayout != null) {
            webLayout.onActivityResult(resultCode, data);
        }
    }

    /**
     * Closes the host activity when neither the page nor the WebView history consumed the back
     * action.
     */
    public void handleBack(int backSource) {
        if (handleBackPressed(backSource)) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Clearing the handler's queue cancels a pending delayed visibility check, so it cannot run
     * after the WebView is destroyed. Exceptions are printed rather than rethrown, so onDestroy
     * still reaches super.onDestroy.
     */
    protected void releaseWebView() {
        try {
            if (webLayout != null) {
                webLayout.destroyWebView();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network connection no event is sent, but the refresh spinner is stopped either
     * way.
     */
    protected void onPullRefresh() {
        if (NetworkUtils.isNetworkConnected(AppRuntime.getContext())) {
            callJs("jsx_initPage", null);
            callJs("jsx_onPullRefresh", null);
        }
        hideRefreshing();
    }

    /**
     * Empty hooks called from the page load listener; subclasses override them to react.
     */
    protected void onReceivedError() {
    }

    protected void onPageStarted() {
    }

    protected void onPageFinished() {
    }

    /**
     * Sends jsx_initPage and then jsx_onPageExposed when more than 500 ms have passed since the
     * last exposure. With the last exposure at 2000 ms, a call at 2400 ms is dropped and one at
     * 2600 ms fires. The absolute difference also lets it fire when the clock has moved back by
     * more than the interval.
     */
    protected void exposePage() {
        long nowMills = System.currentTimeMillis();
        if (Math.abs(nowMills - lastExposeTime) > EXPOSE_INTERVAL_MS) {
            callJs("jsx_initPage", null);
            callJs("jsx_onPageExposed", null);
            lastExposeTime = System.currentTimeMillis();
        }
    }

    /**
     * Turns pull-to-refresh on or off after initRefreshLayout disabled it; load-more stays off
     * either way.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
            refreshLayout.setEnabled(enabled);
            refreshLayout.setEnableHeaderTranslationContent(enabled);
        }
    }

    /**
     * Has no effect when no header was created because no activity was attached.
     */
    public void setHeaderColor(int color) {
        if (headerView != null) {
            headerView.setColor(color);
        }
    }

    public void setRootBackground(int color) {
        if (refreshLayout != null) {
            refreshLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bridge_web, container, false);
        initViews();
        // Starts as visible without sending an event, because the page is not loaded until
        // onViewCreated.
        if (getUserVisibleHint()) {
            visibilityState = 1;
        }
        // The guard avoids registering twice when the view is created again for a fragment that is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the WebView is destroyed, so no event handler calls into it
        // afterwards.
        EventBus.getDefault().unregister(this);
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding through fragment transactions go through the same on-screen check as
        // the user-visible hint.
        onVisibleChanged(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webLayout != null) {
            webLayout.onPause();
        }
        // The page is told it is hidden on every pause, after the web layout is paused.
        setVisibility(0);
    }

    /**
     * EventBus delivers these events on the main thread, where the WebView is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedSignInEvent(SignInResultEvent event) {
        if (event == null) {
            return;
        }
        notifyLoginChanged(event.getReqId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedWxPayRespEvent(WxPayRespEvent event) {
        if (event == null) {
            return;
        }
        // Payment results are forwarded only while the fragment is showing; otherwise they are
        // dropped.
        if (isVisible() && isVisibleHint()) {
            JsonObject data = new JsonObject();
            data.addProperty("respCode", event.getRespCode());
            callJs("jsx_onWxPayResponse", data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false for a hidden or detached fragment, so such a fragment is not reported
        // as visible on resume.
        if (isVisible()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running before onResume is what keeps the first exposure throttled.
        loadUrl();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May be called before the view exists. The on-screen check then fails, and if the handler
        // exists, the delayed check records visibility 0 without reaching the page.
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
    }
}
