/*
 * Turns route paths into deeplinks and opens them through ARouter, with optional trial, login and
 * server access checks first. handleDeeplink accepts only links under the ar module and swaps in
 * the package name. It then splits off the query and either routes at once or, when key_check_vip
 * is 1, goes through navigateWithLogin. There a trial dialog can come first, and a server request
 * may answer 401 with login and a retry, or 403 with the VIP web page. initRouter must run before
 * any route is opened.
 */
package com.smart.scan.utils;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lib.service.ServicesProvider;
import com.lib.service.services.IArMeasureService;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.AccountManager;
import com.smart.scan.armeasure.ArMeasurePromptDialog;
import com.smart.scan.homepage.home.api.HomeRequests;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.ICallback;
import com.smart.scan.library.util.ParseUtils;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.os.VisibleObserver;
import com.smart.scan.processor.TrialManager;
import com.smart.scan.widget.TwoButtonDialog;

import java.util.HashMap;
import java.util.Map;

public class RouterHelper {

    private static final String TAG = "ARouterUtils";

    public static void navigate(String path, Map<String, String> extra) {
        String deepLinkUrl = buildDeeplink(path, extra);
        handleDeeplink(deepLinkUrl);
    }

    /**
     * Same as navigateWithLoginCheck with an empty path.
     */
    public static void navigateWithLogin(String type, String from, String tabType, ICallback<Boolean> loginCallback) {
        navigateWithLoginCheck(type, from, "", tabType, loginCallback);
    }

    /**
     * Skips the trial and empty-type checks and goes straight to the server request; it serves as
     * the retry after a successful login.
     */
    static void navigateAfterLogin(String type, String from, String path, String tabType, ICallback loginCallback) {
        requestAndNavigate(type, from, path, tabType, loginCallback);
    }

    /**
     * The trial offer is checked first and, when it applies, replaces every other step on the main
     * thread. With an empty type only the login state counts: a logged-in user gets
     * onResult(TRUE), and anyone else is sent to the VIP page without a callback. Otherwise the
     * server decides through requestAndNavigate.
     */
    public static void navigateWithLoginCheck(@Nullable String type, @Nullable String from, String path, String tabType, ICallback<Boolean> loginCallback) {
        if (TrialManager.Companion.shouldOfferTrial()) {
            TaskExecutor.runOnMain(() -> showVipDialog(from, tabType, type, path, loginCallback));
            return;
        }
        if (TextUtils.isEmpty(type)) {
            //check login
            if (AccountHelper.isLoggedIn()) {
                if (loginCallback != null) {
                    loginCallback.onResult(Boolean.TRUE);
                }
            } else {
                BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP), WebConfig.create().setStatisticsType(from).setExtras("tabType", tabType).setStatusBarFontDark(false));
            }
            return;
        }
        requestAndNavigate(type, from, path, tabType, loginCallback);
    }

    public static String buildDeeplink(String path, Map<String, String> extra) {
        String raw = "app://" + ArConstant.PACKAGE_PLACEHOLDER + path;
        return UrlUtils.buildUrl(raw, extra);
    }

    public static void handleDeeplink(String deepLink) {
        handleDeeplink(deepLink, "");
    }

    /**
     * 处理默认的deeplink
     */
    public static void handleDeeplink(String deepLink, String statisticsType) {
        Log.d(TAG, "dealDeeplink: " + deepLink);
        if (TextUtils.isEmpty(deepLink)) {
            return;
        }
        //限制deeplink范围在AR中
        if (!isArDeeplink(deepLink)) {
            return;
        }

        String urlWithPkg = deepLink.replace(ArConstant.PACKAGE_PLACEHOLDER, AppRuntime.getContext().getPackageName());
        HashMap<String, String> queryParams = null;
        if (urlWithPkg.contains("?")) {
            queryParams = UrlUtils.parseQuery(urlWithPkg);
        }
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        // A non-empty statisticsType makes the map non-empty, so even a link without a query then
        // goes through navigateWithVipCheck.
        if (!TextUtils.isEmpty(statisticsType)) {
            queryParams.put("key_statistics_type", statisticsType);
        }
        if (!queryParams.isEmpty()) {
            // The query is cut off to get the bare route, and its values travel in the map
            // instead.
            String route = urlWithPkg.contains("?") ? stripQuery(urlWithPkg) : urlWithPkg;
            navigateWithVipCheck(route, queryParams, statisticsType);
        } else {
            openRouteWithoutParams(urlWithPkg);
        }
    }

    private static boolean isArDeeplink(String deepLink) {
        if (deepLink == null) {
            return false;
        }
        if (deepLink.startsWith("app://" + ArConstant.PACKAGE_PLACEHOLDER + "/" + ArConstant.MODULE_AR)) {
            return true;
        }
        if (deepLink.startsWith("app://com.homework.paper/" + ArConstant.MODULE_AR)) {
            return true;
        }
        return false;
    }

    /**
     * Only a key_check_vip that parses to 1 goes through navigateWithLogin, with key_type as the
     * feature type and tabType taken from the query. The route then opens only when that flow
     * calls back. Any other key_check_vip value, or none at all, opens the route directly.
     */
    private static void navigateWithVipCheck(String route, HashMap<String, String> queryParams, String statisticsType) {
        if (queryParams != null && queryParams.containsKey("key_check_vip")) {
            String type = queryParams.get("key_type");
            boolean checkVip = ParseUtils.parseInt(queryParams.get("key_check_vip"), 0) == 1;
            if (checkVip) {
                navigateWithLogin(type, statisticsType, queryParams.get("tabType"), aBoolean -> openRouteAfterCheck(route, queryParams, aBoolean));
            } else {
                openRoute(route, queryParams);
            }
            return;
        }
        openRoute(route, queryParams);
    }

    private static void openRouteAfterCheck(String route, HashMap<String, String> queryParams, Boolean aBoolean) {
        openRoute(route, queryParams);
    }

    /**
     * Stops when the route is an AR measure page the device cannot handle. Otherwise it builds a
     * postcard from the URI, adds each pair with a non-empty key and value as a string extra and
     * navigates. Any exception is printed and the navigation is skipped.
     */
    private static void openRoute(String route, HashMap<String, String> queryParams) {
        try {
            if (blockUnsupportedAr(route)) {
                return;
            }
            Uri uri = Uri.parse(route);
            if (uri != null) {
                Postcard postcard = ARouter.getInstance().build(uri);
                if (queryParams != null && queryParams.keySet() != null) {
                    for (String paramKey : queryParams.keySet()) {
                        if (TextUtils.isEmpty(paramKey)) {
                            continue;
                        }
                        String paramVal = queryParams.get(paramKey);
                        if (TextUtils.isEmpty(paramVal)) {
                            continue;
                        }
                        postcard.withString(paramKey, paramVal);
                    }
                }
                postcard.navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openRouteWithoutParams(String route) {
        openRoute(route, null);
    }

    /**
     * A null application is ignored; ARouter needs this call before any postcard is built.
     */
    public static void initRouter(Application application) {
        if (application == null) {
            return;
        }
        ARouter.init(application);
    }

    /**
     * 去掉deeplink中通过?携带的参数，得到activity的路由路径
     */
    private static String stripQuery(String queryUrl) {
        if (!TextUtils.isEmpty(queryUrl)) {
            int index = queryUrl.indexOf("?");
            if (index > 0 && index < queryUrl.length()) {
                return queryUrl.substring(0, index);
            }
        }
        return null;
    }

    /**
     * Asks the server whether the feature type may be used, and the callback only ever receives
     * TRUE here. A 401 starts login and, once login reports TRUE, repeats the same request through
     * navigateAfterLogin. A 403 opens the VIP page, and any other failure shows the server message
     * or a default network-error toast.
     */
    private static void requestAndNavigate(String type, String from, String path, String tabType, ICallback<Boolean> loginCallback) {
        HomeRequests.authFeature(type, from, path, new RequestCallback<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(@Nullable Object data) {
                if (loginCallback != null) {
                    loginCallback.onResult(Boolean.TRUE);
                }
            }

            @Override
            public void onFail(int code, @Nullable String msg) {
                Log.w(TAG, "onFail: " + code + ", " + msg);
                if (code == 401) {
                    AccountManager.getInstance().login(aBoolean -> {
                        if (aBoolean == Boolean.TRUE) {
                            navigateAfterLogin(type, from, path, tabType, loginCallback);
                        } else {
                            ToastCompat.showShort("使用此功能需要登录哟~");
                        }
                    });
                } else if (code == 403) {
                    BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP), WebConfig.create().setStatisticsType(from).setExtras("tabType", tabType).setStatusBarFontDark(false));
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "网络异常，请稍后重试";
                    }
                    ToastCompat.showShort(msg);
                }
            }
        });
    }

    /**
     * True when the link passes isArDeeplink and contains the AR measure route anywhere in it.
     */
    public static boolean isArMeasureUrl(String path) {
        return isArDeeplink(path) && path.contains(ArConstant.Activity.AR_MEASURE_PAGE);
    }

    /**
     * When the AR measure service is missing or reports no AR support, this shows the prompt
     * dialog and returns true so openRoute stops. The dialog's flag is false whenever the service
     * is missing.
     */
    private static boolean blockUnsupportedAr(String route) {
        if (isArMeasureUrl(route)) {
            IArMeasureService service = ServicesProvider.getArMeasureService();
            if (service == null || !service.supportAr(AppRuntime.getContext())) {
                boolean isHuawei = service != null && service.isHuaweiProduct(AppRuntime.getContext());
                ArMeasurePromptDialog.Companion.start(isHuawei);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the trial dialog on the currently visible activity. The first handler opens the VIP
     * page, and the second goes on with the server check as if no trial had been offered.
     */
    private static void showVipDialog(String from, String tabType, String type, String path, ICallback<Boolean> loginCallback) {
        TrialManager.Companion.showTrialDialog(
                VisibleObserver.obtain().getCurrentActivity(),
                dialog -> openVipPage(from, tabType, dialog),
                dialog -> requestAfterConfirm(type, from, path, tabType, loginCallback, dialog)
        );
    }

    /**
     * The dialog is not used.
     */
    private static void openVipPage(String statisticsType, String tabType, TwoButtonDialog dialog) {
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.WebUrl.VIP), WebConfig.create().setStatisticsType(statisticsType).setExtras("tabType", tabType).setStatusBarFontDark(false));
    }

    private static void requestAfterConfirm(String type, String from, String path, String tabType, ICallback<Boolean> loginCallback,
                                            TwoButtonDialog dialog) {
        requestAndNavigate(type, from, path, tabType, loginCallback);
    }
}
