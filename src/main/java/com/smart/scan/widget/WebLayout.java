/*
 * Hosts a JS-bridge WebView under a thin simulated progress bar, adds an error overlay with retry,
 * and forwards WebView callbacks to an optional OnPageLoadListener and a PageLoadTracker.
 * Construction adds the WebView, then the bar on top of it, then the chrome and page clients, then
 * the tracker. Each page start resets the progress state and starts a main-thread handler that
 * ticks every 20 ms, easing the bar toward ten times the WebView's reported progress; page finish
 * raises the target to the maximum, and a finish message ends the ticks. Non-http links are turned
 * into intents, and http navigations may be reloaded with headers from the listener. File choosing
 * needs the host to call setActivity and to forward its activity results through onActivityResult.
 */
package com.smart.scan.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge2.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge2.BridgeWebViewClient;
import com.smart.scan.R;
import com.smart.scan.jsbridge.FileChooser;
import com.smart.scan.jsbridge.MyBridgeWebView;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.ui.listener.OnPageLoadListener;
import com.smart.scan.library.ui.widget.NumberProgressBar;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.DisplayUtils;
import com.smart.scan.library.util.NetworkUtils;
import com.smart.scan.library.util.PageLoadTracker;
import com.smart.scan.library.util.WebViewUtils;
import com.smart.scan.permission.PermissionUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * WebView布局
 */

public class WebLayout extends FrameLayout {
    private static final String TAG = "WebLayout";

    /**
     * 进度最大值
     */
    private static final int MAX_PROGRESS = 1000;
    /**
     * Bound to the main looper, so ticks and finish messages run on the UI thread that owns the
     * bar.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);
    /**
     * Value currently drawn, on the 0 to 1000 scale of the bar; setViewProgress eases it upward,
     * and it is reset to 0 on page start and after a finished run.
     */
    private int progress;
    /**
     * Where the bar is heading: the WebView's 0 to 100 progress times ten, or MAX_PROGRESS once
     * handlePageFinished has run.
     */
    private int targetProgress;
    /**
     * Per-tick increment, reset to 5 on page start; each recompute grows it while the gap to the
     * target is large and never lets it fall below 5.
     */
    private int progressStep;
    /**
     * Cleared by hideProgressBar and never set again in this class; while false, page start skips
     * the tick chain and setWebViewProgress draws nothing.
     */
    private boolean progressEnabled = true;
    /**
     * Step multiplier; updateProgress sets 0.8 whenever it is given a WebView and 0.9 otherwise.
     */
    private float   progressRatio = 0.9f;
    /**
     * Tracks whether setWebViewProgress last showed the bar, so setVisibility is called only when
     * progress enters the visible range.
     */
    private boolean progressVisible;

    /**
     * Optional; every use is null-checked.
     */
    protected OnPageLoadListener pageLoadListener;

    /**
     * Null when creating the WebView threw or after destroyWebView; isWebViewReleased reports this
     * state and most methods check it first.
     */
    protected MyBridgeWebView webView;
    /**
     * Latest window handed out by onCreateWindow; destroyed when a newer one is requested or when
     * the main WebView is destroyed.
     */
    private WebView popupWebView;
    /**
     * Built lazily by showError and removed in onPageFinished once a retry has disabled its
     * clicks.
     */
    protected View errorView;
    protected View retryButton;
    public NumberProgressBar progressBar;

    /**
     * Used by the file chooser for the permission request and the picker; it must be set through
     * setActivity before a page asks to pick a file.
     */
    private FragmentActivity activity;
    /**
     * When non-null, retry re-sends these bytes with postUrl instead of issuing a GET.
     */
    private byte[] postData;

    /**
     * Receives page start and finish events and answers canGoBack.
     */
    private PageLoadTracker pageLoadTracker;

    /**
     * Drives the progress animation with two message kinds: 1 is a repeating tick and 2 stops the
     * ticks and finishes the page. The layout is held weakly so queued messages do not keep it
     * alive, and every message is dropped once the layout is gone or its WebView has been
     * released.
     */
    public static class ProgressHandler extends Handler {
        private WeakReference<WebLayout> layoutRef;
        /**
         * Gap between ticks, which gives about 50 ticks per second.
         */
        private long delayMillis = 20;

        public ProgressHandler(WebLayout layout) {
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        /**
         * 开始更新进度
         */
        public void startProgress(WebView webView){
            // Sent without delay, so the first tick runs on the next pass of the main loop.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = webView;
            sendMessage(msg);
        }

        /**
         * 结束进度更新
         */
        public void finishProgress(){
            Message msg = Message.obtain();
            msg.what = 2;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            WebLayout layout = layoutRef.get();
            if(layout == null || layout.isWebViewReleased()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Each tick advances the bar once, then schedules the next tick 20 ms later
                    // with the same WebView.
                    WebView webView = (WebView) msg.obj;
                    layout.setViewProgress(webView);
                    Message next = Message.obtain();
                    next.what = 1;
                    next.obj = webView;
                    // Clearing pending ticks before scheduling keeps a single chain even if
                    // startProgress runs while ticks are already queued: whichever tick runs first
                    // removes the others.
                    removeMessages(1);
                    sendMessageDelayed(next, delayMillis);
                    break;
                case 2:
                    // Stopping ticks before calling handlePageFinished keeps a late tick from
                    // redrawing the bar after it has been finished.
                    removeMessages(1);
                    // getWebView cannot be null here because released layouts were filtered out
                    // above; the WebView's current URL is passed as the finished URL.
                    layout.handlePageFinished(layout.getWebView().getUrl());
                    break;
            }

        }
    }

    /**
     * All four constructors end in init, so child order and client setup are the same however the
     * view is created.
     */
    public WebLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * RequiresApi marks this constructor as callable only on API 21 and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The WebView must exist before the clients are attached, and it is added before the bar
        // so the bar draws over it.
        initWebView(context);
        //进度条在webview之后添加
        initProgressBar(context);
        // Client setup returns early when the WebView could not be built.
        initChromeClient();
        // A listener set later through setOnPageLoadListener is passed to the tracker there.
        initPageLoadTracker();
    }

    /**
     * 进行页面加载状态追踪
     */
    private void initPageLoadTracker() {
        pageLoadTracker = new PageLoadTracker();
        if(pageLoadListener != null) pageLoadTracker.setOnPageLoadListener(pageLoadListener);
    }

    /**
     * 设置WebChromeClient
     */
    private void initChromeClient() {
        if (webView == null) return;
        // Settings are applied before either client is attached.
        WebViewUtils.initSettings(webView);
        initWebViewClient();
        webView.setWebChromeClient(new BridgeWebChromeClient(webView) {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A new WebView is handed to the page only when the context is an Activity;
                // otherwise the default handling runs. Any earlier popup is destroyed first, so at
                // most one popup is held at a time.
                if (view.getContext() instanceof Activity) {
                    if (popupWebView != null) {
                        popupWebView.destroy();
                    }
                    WebView newWebView = new WebView(view.getContext());
                    popupWebView = newWebView;
                    // The transport carries the new WebView back to the requesting page, and
                    // sendToTarget completes the request; returning true reports that a window was
                    // created.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            /**
             *  处理地理位置权限
             *
             * @param origin 位置
             * @param callback 回调
             */
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                //由用户决定是否许可权限
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getContext());
                localBuilder.setTitle("位置权限");
                localBuilder.setMessage(origin + " 请求获取您的位置信息");
                localBuilder.setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The third argument false means the grant is not retained, so the
                                // origin is asked again on its next request.
                                callback.invoke(origin, true, false);
                                dialogInterface.dismiss();
                            }
                        });
                localBuilder.setNegativeButton("拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                callback.invoke(origin, false, false);
                                dialogInterface.dismiss();
                            }
                        });
                // Because the dialog cannot be cancelled, the callback is always answered by one
                // of the two buttons.
                localBuilder.setCancelable(false);
                localBuilder.create().show();
            }

            /**
             *  隐藏自定义视图
             */
            @Override
            public void onHideCustomView(){
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getContext());
                localBuilder.setTitle("alert");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                localBuilder.create().show();
                // The result is confirmed as soon as the dialog is shown, so the script resumes
                // without waiting for the user; returning true keeps WebView from showing its own
                // alert.
                result.confirm();
                return true;
            }

            /**
             * 设置标题
             * @param view
             * @param title
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AppLogger.log("WebLayout", "onReceivedTitle : " + title);
                // The title is passed on for the host to display.
                if(pageLoadListener != null){
                    pageLoadListener.onReceivedTitle(view,title);
                }
            }

            /**
             * 显示自定义视图
             * @param view 自定义视图
             * @param callback 显示自定义视图的回调
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            /**
             *  选择文件，并返回被选中文件的URI给filePathCallback
             */
            @Override
            public boolean onShowFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                // Permissions are requested only when the page names at least one accept type, and
                // only the first type is used; the chosen URIs reach filePathCallback after the
                // host passes its result to onActivityResult.
                try {
                    //打开文件选择器
                    if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                        PermissionUtil.requestStorageAndCamera(activity, new PermissionUtil.Callback() {
                            @Override
                            public void onResult() {
                                // The singleton chooser is attached to the activity from
                                // setActivity each time, since that activity launches the picker.
                                FileChooser.getInstance().attach(activity);
                                FileChooser.getInstance().openForUriArray(filePathCallback, fileChooserParams.getAcceptTypes()[0], null);

                            }
                        });
                    }
                    // Returning true tells WebView this code answers filePathCallback; the default
                    // chooser runs only if setting up the request threw.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);

            }

        });
    }

    /**
     * 设置进度
     * @param webView
     */
    private void setViewProgress(WebView webView) {
            //剩余进度占比
            final float gap = (targetProgress - progress) * 1.0f / MAX_PROGRESS;
            // The step is scaled by the ratio plus the remaining gap, so at ratio 0.8 it grows
            // while the gap is over 0.2 and shrinks below that, never under 5. Example: progress
            // 0, target 500, step 5 gives gap 0.5 and step (int)6.5 = 6.
            progressStep = (int) Math.max(progressStep * (progressRatio + gap), 5);
            // Near the end, while the page is not fully loaded, the bar creeps by half steps and
            // stops short of 990. Example: progress 980, step 20, target 900: step becomes 14, 994
            // crosses 990, so progress moves 7 to 987 and step becomes 11; on the next tick the
            // half step of 3 would reach 990, so with the same target the bar holds at 987.
            if (progress + progressStep >= MAX_PROGRESS - 10
                    && progress + progressStep > targetProgress
                    && targetProgress < MAX_PROGRESS) {
                if((progress + (progressStep / 2)) < MAX_PROGRESS - 10) {
                    progress += (progressStep / 2);
                    progressStep *= 0.8;
                }
            } else {
                // Taken when the bar stays below 990, the step does not pass the target, or the
                // target is already the maximum.
                progress += progressStep;
            }
            // A full step toward a target of 1000 can overshoot, so the value is clamped.
            if (progress > MAX_PROGRESS) {
                progress = MAX_PROGRESS;
            }
            // Pulls a fresh target from the WebView and draws the new value; a drawn value of 1000
            // also posts a finish message.
            updateProgress(webView);
            // The run ends once the bar is at 990 or more and the target is at least 990 or zero;
            // the reset below lets the next page start from 0.
            if ((targetProgress == MAX_PROGRESS * 2 || targetProgress >= MAX_PROGRESS - 10 || targetProgress == 0) && progress >= MAX_PROGRESS - 10) {
                // The finish message is handled after the reset below, so its handlePageFinished
                // sees progress 0 and leaves the bar at 0 and hidden.
                progressHandler.finishProgress();
                progress = 0;
                targetProgress = 0;
                progressBar.setVisibility(View.INVISIBLE);
            }
    }

    /**
     * 显示错误提示
     */
    protected void showError(String failingUrl) {
        // Built once and reused; index getChildCount() - 1 places it just beneath the last child,
        // the progress bar added in init, so the bar stays on top.
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_webview_error, WebLayout.this, false);
            addView(errorView, getChildCount() - 1);
            retryButton = errorView.findViewById(R.id.btn_retry);
            // The URL is captured in the listeners; when the error view is reused, the listeners
            // are replaced so retry reloads the latest failing URL.
            errorView.setOnClickListener(createRetryListener(failingUrl));
            retryButton.setOnClickListener(createRetryListener(failingUrl));


        } else {
            // Retry disabled clicks on both views; turning them back on allows another retry and
            // keeps onPageFinished from removing the view.
            retryButton.setClickable(true);
            errorView.setClickable(true);
            errorView.setOnClickListener(createRetryListener(failingUrl));
            retryButton.setOnClickListener(createRetryListener(failingUrl));
        }
    }

    @NonNull
    private View.OnClickListener createRetryListener(String failingUrl) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(AppInfo.getAppContext())) {
                    Toast.makeText(AppInfo.getAppContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (webView != null && !TextUtils.isEmpty(failingUrl)) {
                    if (postData != null) {
                        // Re-sending the body keeps a failed POST a POST.
                        webView.postUrl(failingUrl, postData);
                    } else {
                        webView.loadUrl(failingUrl);
                    }
                    // Disabled clicks mark a retry in flight; onPageFinished removes the error
                    // view only in this state.
                    errorView.setClickable(false);
                    retryButton.setClickable(false);
                }

            }
        };
    }

    /**
     * True when at least one activity resolves the intent; a NullPointerException during the
     * lookup counts as not handleable.
     */
    public boolean canHandleIntent(Context context, Intent intent) {
        try {
            PackageManager manager = context.getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            return !infos.isEmpty();
        }catch (NullPointerException e) {
            return false;
        }
    }

    public boolean canGoBack() {
        if (webView != null) {
            // The tracker gets the WebView to inspect; after release the answer is always false.
            return pageLoadTracker.canGoBack(webView);
        }
        return false;
    }

    /**
     * GONE hides the bar, and the flag disables progress for the life of the layout.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        progressEnabled = false;
    }


    protected void initProgressBar(Context context) {
        if (context == null) return;

        // The bar's max equals MAX_PROGRESS, so progress values are drawn without scaling.
        progressBar = new NumberProgressBar(context);
        //设置进度条的最大值
        progressBar.setMax(MAX_PROGRESS);
        //设置是否显示文字
        progressBar.setProgressTextVisibility(1);

        // The bar spans the full width and is 2 dp tall; only its reached part is drawn, with this
        // gradient.
        progressBar.setGradientDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.progress_bar_transparent2,null));
        //未到达部分的颜色设为透明
        progressBar.setUnreachedBarColor(Color.TRANSPARENT);
        //进度条高度
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(2)));
    }

    protected void initWebView(Context context) {
        try {
            // Any Throwable leaves webView null and the layout without a WebView instead of
            // failing construction.
            webView = new MyBridgeWebView(context);
            addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     *  判断WebView是否已释放
     * @return
     */
    public boolean isWebViewReleased() {
        // Also true when the WebView could not be created; ProgressHandler checks this before
        // touching the layout.
        return webView == null;
    }

    /**
     *  设置WebViewClient
     */
    protected void initWebViewClient() {
        if (webView == null) return;

        // Extends the bridge client, which handles bridge URLs itself; the referer field links
        // request interception to navigation handling.
        BridgeWebViewClient webViewClient = new BridgeWebViewClient(webView) {
            private String referer;

            /**
             * 页面加载完成
             * @param view 当前webview
             * @param url 加载的url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.log("WebLayout", "onPageFinished");
                // Progress finishing and the tracker run before the bridge's own finish handling
                // and before the listener.
                handlePageFinished(url);
                super.onPageFinished(view, url);
                // The error view is dropped only after a retry disabled its clicks; an error
                // during that load re-enables them through showError, so the view stays.
                if (errorView != null && !errorView.isClickable()) {
                    removeView(errorView);
                    errorView = null;
                    retryButton = null;
                }
                if(pageLoadListener != null) pageLoadListener.onPageFinished(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resets and restarts progress, then notifies the tracker and the listener.
                handlePageStarted(view, url);
                AppLogger.log("WebLayout","onPageStarted : " + url);
            }

            /**
             *  加载错误时显示错误页
             * @param errorCode 错误代码,参考{@link android.webkit.WebViewClient}
             *                  ERROR_HOST_LOOKUP /ERROR_UNKNOWN 等
             * @param description 错误信息描述
             * @param failingUrl 失败请求的url
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLogger.log("WebLayout", "failingUrl:" + failingUrl);
                // Shows the retry overlay for the failing URL; HTTP error responses below only
                // notify the listener.
                showError(failingUrl);
                if(pageLoadListener != null){
                    pageLoadListener.onReceivedError();
                }

            }

            /**
             *  收到http错误响应
             * @param webView 发生http错误的webview
             * @param request 原始请求
             * @param errorResponse 接收的资源响应
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
                if(pageLoadListener != null) pageLoadListener.onReceivedHttpError(webView, request, errorResponse);
            }

            /**
             *  收到SSL错误
             *
             * @param view 当前webview
             * @param handler SslErrorHandler实例
             * @param error SslError错误对象
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

            /**
             *  记录请求的Referer
             */
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // Keeps the most recent Referer seen on any intercepted request; the value
                // outlives the page and is reused for later header-injected loads.
                Map<String, String> headers = request.getRequestHeaders();
                if (headers != null && headers.containsKey("Referer")) {
                    referer = headers.get("Referer");
                }
                return super.shouldInterceptRequest(webView, request);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // A null request or URL returns false, leaving the load to WebView.
                if (request != null && request.getUrl() != null) {
                    String url = request.getUrl().toString();

                    return shouldOverrideUrlLoading(webView, url);
                }
                return false;
            }

            /**
             *  处理url跳转
             * @param view 当前webview
             * @param url 新网址
             * @return boolean
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //此处处理JSBridge的URL方案
                if (url != null && url.startsWith("yy://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                //处理非http的deeplink
                if (!isHttpUrl(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // The BROWSABLE category limits matching to activities that accept links
                        // opened from a browser.
                        intent.addCategory("android.intent.category.BROWSABLE");
                        if(canHandleIntent(AppInfo.getAppContext(),intent)) {
                            // Even when an app can handle the intent, it is launched only if the
                            // listener approves it; otherwise the link is dropped.
                            if(pageLoadListener != null && pageLoadListener.isDeeplinkWhite(intent)) {
                                // NEW_TASK is required because the activity is started from the
                                // application context, not from an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppInfo.getAppContext().startActivity(intent);
                                pageLoadListener.onPageDeepLinkJump(url);
                            }
                        }else {
                            if(pageLoadListener != null){
                                pageLoadListener.onDeepLinkAppUninstall(url);
                            }
                        }
                    } catch (Throwable e) {

                    }
                    // Any Throwable from parsing or launching is swallowed, and every non-http URL
                    // returns true, so WebView never loads it.
                    return true;
                }

                if(pageLoadListener != null){
                    // For http(s) URLs the listener may supply headers; a non-empty map triggers a
                    // reload with those headers plus the remembered Referer, and true cancels the
                    // original navigation. The Referer is written into the listener's map, so that
                    // map must be mutable.
                    Map<String,String> customHeaders = pageLoadListener.getHeaderMap(url);
                    if(customHeaders != null && !customHeaders.isEmpty()) {
                        if(!TextUtils.isEmpty(referer)) {
                            customHeaders.put("Referer",referer);
                        }
                        view.loadUrl(url, customHeaders);
                        return true;
                    }
                }


                // With no custom headers, WebView loads the URL normally.
                return false;
            }


        };

        webView.setWebViewClient(webViewClient);
    }

    /**
     * 是否网络 url
     * @param url
     */
    public boolean isHttpUrl(String url) {
        return (url != null) && (url.startsWith("http:") || url.startsWith("https:"));
    }

    public void onActivityResult(int resultCode, Intent data) {
        // The host must call this with the picker's result so the pending filePathCallback is
        // answered.
        FileChooser.getInstance().handleActivityResult(resultCode, data);
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void destroyWebView() {
        if (webView != null) {
            try {
                // The WebView is detached before it is destroyed, then nulled so ProgressHandler
                // drops pending messages; the popup, if any, is destroyed with it.
                removeView(webView);
                webView.removeAllViews();
                webView.freeMemory();
                // With false only the memory cache is cleared, and disk-cached files are kept.
                webView.clearCache(false);
                webView.destroy();
                webView = null;
                if (popupWebView != null) {
                    popupWebView.destroy();
                    popupWebView = null;
                }
            } catch (Throwable  e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
            // resumeTimers applies to all WebViews in the process, not just this one.
            webView.resumeTimers();
        }
    }

    public void handlePageStarted(WebView view,String url)
    {
        // With progress disabled, only the tracker and the listener are notified.
        if (progressEnabled) {
            if (progressBar != null && progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            // Resetting here restarts the bar for each navigation, including one that starts while
            // a previous run is still ticking.
            progress = 0;
            targetProgress = 0;
            progressStep = 5;
            // After the ticks start, updateProgress pulls the first target and calls
            // setWebViewProgress(0), which sets the bar to 0 and hides it again until the first
            // tick moves progress above 0.
            progressHandler.startProgress(view);
            updateProgress(view);
        }
        pageLoadTracker.onPageStarted();
        if (pageLoadListener != null) {
            pageLoadListener.onPageStarted(url);
        }

    }

    public void handlePageFinished(String url)
    {

        // A target at the maximum lets the next tick take a full step toward the end; the bar is
        // redrawn at its current value, so it does not jump to full here.
        targetProgress = MAX_PROGRESS;
        setWebViewProgress(progress);

        //页面已加载
        pageLoadTracker.onPageFinished(url);
    }


    public void updateProgress(WebView webView) {
        if (webView != null) {
            // WebView reports 0 to 100; multiplying by ten matches MAX_PROGRESS, so 45 percent
            // becomes 450.
            targetProgress = webView.getProgress() * 10;
            progressRatio = 0.8f;
            setWebViewProgress(progress);
        } else {
            // Without a WebView only the ratio changes; the target and the bar are left as they
            // are.
            progressRatio = 0.9f;
        }
    }


    /**
     * Null after destroyWebView or when the WebView could not be created.
     */
    public MyBridgeWebView getWebView() {
        return webView;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnPageLoadListener(OnPageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
        // The tracker is created in init, so it is non-null here and receives the same listener.
        pageLoadTracker.setOnPageLoadListener(this.pageLoadListener);
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public void setWebViewProgress(int progress) {
        // The parameter shadows the field; callers pass the field's value.
        if (progressBar == null || !progressEnabled) return;

        // Values strictly between 0 and 1000 are drawn and keep the bar visible; either end hides
        // it.
        if (progress > 0 && progress < MAX_PROGRESS) {
            if (!progressVisible) {
                progressVisible = true;
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(progress);

        } else {
            if (progress <= 0) {
                progressBar.setProgress(0);
            } else if (progress >= MAX_PROGRESS) {
                progressBar.setProgress(MAX_PROGRESS);
                // Finishing again here can reach handlePageFinished a second time through the
                // handler, so page finish handling must tolerate repeated calls.
                progressHandler.finishProgress();
            }
            // Both ends hide the bar with INVISIBLE and clear the visibility flag so the next
            // value inside the range shows it again.
            progressBar.setVisibility(View.INVISIBLE);
            progressVisible = false;
        }
    }
}
