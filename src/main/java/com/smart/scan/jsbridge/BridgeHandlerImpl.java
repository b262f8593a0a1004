/*
 * Serves the native side of a JavaScript bridge: each jsx method receives the page's request as a
 * JSON string in cmd, acts on it through the web page controller or the app's account, storage,
 * statistics, security and package helpers, and answers through the CallBackFunction. Most replies
 * are built by BridgeDispatcher.buildResponse with a numeric code, where 200 marks success, -100 a
 * missing or blank input and 400 a failure caught while parsing or acting. The page controller and
 * hosting Activity are held only weakly, so page actions fail quietly once the page is gone.
 * jsxSaveData and jsxGetData share the "BridgeH5" key-value namespace, and several methods reply
 * before their asynchronous work finishes.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.LoginPresenter;
import com.smart.scan.account.api.AccountRepository;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.library.util.PackageUtils;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.processor.FuncUsage;
import com.smart.scan.rn.BUserInfo;
import com.smart.scan.rn.RNActivity;
import com.smart.scan.third.wx.WxApiManager;
import com.smart.scan.utils.LaunchStats;
import com.smart.scan.utils.ReflectUtils;
import com.smart.scan.utils.RouterHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every handler null-checks the callback before answering, so a page call made without a callback
 * still performs its action.
 */
public class BridgeHandlerImpl implements IBridgeHandler {
    /**
     * Weak so the bridge does not keep the web page delegate alive; most handlers re-read it with
     * get() and treat null as a closed page.
     */
    protected WeakReference<WebFragmentDelegate> controllerRef;
    /**
     * Held weakly for the same reason as controllerRef.
     */
    protected WeakReference<Activity> activityRef;

    /**
     * Wraps both arguments in weak references at once; neither argument is checked for null here.
     */
    public BridgeHandlerImpl(WebFragmentDelegate controller, Activity activity) {
        controllerRef = new WeakReference<>(controller);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns null both when the reference was never set and when its Activity has been collected.
     */
    private Activity getActivity() {
        Activity ref = activityRef == null ? null : activityRef.get();
        return ref;
    }

    /**
     * Answers which requested bridge methods exist: methodList is read as a JSON list of names,
     * and each non-empty name is checked against the string constants of
     * BridgeConstant.MethodJsCallJava gathered by ReflectUtils.getConstantValues. Example:
     * methodList ["a","","b"] with only "a" among the constants gives result {"a":1,"b":0}, the
     * blank name being skipped. A blank cmd gives -100 with an empty payload and no result field.
     */
    @Override
    public void jsxCanIUse(String cmd, CallBackFunction callback) {
        int code = 200;
        JsonObject resultObj = new JsonObject();
        if (TextUtils.isEmpty(cmd)) {
            code = -100;
        } else {
            try {
                JSONObject jObj = new JSONObject(cmd);
                // optString returns the JSON text of whatever value is stored, so methodList may
                // arrive either as a real array or as a string holding one.
                String methodList = jObj.has("methodList") ? jObj.optString("methodList") : "";
                List<String> jsReqMethodList = JsonUtils.fromJsonList(methodList, String.class);
                JsonObject canIUseResult= new JsonObject();
                // A missing or empty list still succeeds, with result as an empty object.
                if (jsReqMethodList != null && !jsReqMethodList.isEmpty()) {
                    List<String> supportedMethods =
                            ReflectUtils.getConstantValues(BridgeConstant.MethodJsCallJava.class);
                    // 1 for each requested method this bridge supports, 0 otherwise
                    for (String method : jsReqMethodList) {
                        if (!TextUtils.isEmpty(method)) {
                            canIUseResult.addProperty(method, supportedMethods.contains(method) ? 1 : 0);
                        }
                    }
                }
                // Reached only when parsing succeeded; after an exception the response carries
                // code 400 and no result field.
                resultObj.add("result", canIUseResult);
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, resultObj));
        }
    }

    /**
     * Closes the current page and opens a new bridge web page in its place; cmd must be non-blank
     * and the controller still alive, otherwise -100 is returned and nothing is closed.
     */
    @Override
    public void jsxCloseAndNewWindow(String cmd, CallBackFunction callback) {
        int code = 400;
        WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
        if (!TextUtils.isEmpty(cmd) && controller != null) {
            try {
                // The Activity is finished before cmd is parsed, so a malformed cmd still closes
                // the page, opens nothing and reports 400.
                controller.finishActivity();
                JSONObject jObj = new JSONObject(cmd);
                // An absent url becomes an empty string and is passed on to
                // BridgeWebActivity.start without a check.
                String url = jObj.has("url") ? jObj.getString("url") : "";
                String configStr = jObj.has("config") ? jObj.optString("config", "") : "";
                // config is taken as raw text and deserialized into WebConfig only when the key
                // exists; without it the new page receives a null config.
                WebConfig conf = jObj.has("config") ? JsonUtils.fromJson(configStr, WebConfig.class) : null;
                BridgeWebActivity.start(url, conf);
                code = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            code = -100;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
    }

    /**
     * Finishes the hosting Activity through the controller; cmd is ignored, and the reply is 400
     * when the controller reference has been cleared.
     */
    @Override
    public void jsxCloseWindow(String cmd, CallBackFunction callback) {
        int code = 400;
        if (controllerRef != null) {
            WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
            if (controller != null) {
                controller.finishActivity();
                code = 200;
            }

        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
    }

    /**
     * Passes encryptText and salt to SecJob.transform with the app context and returns its output
     * as plainText. salt defaults to 1 and encryptText to an empty string when absent; a
     * non-integer salt makes getInt throw, giving 400, and a blank cmd gives -100.
     */
    @Override
    public void jsxDecryptString(String cmd, CallBackFunction callback) {
        JsonObject resultObj = new JsonObject();
        int code = 200;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                int salt = cmdObj.has("salt") ? cmdObj.getInt("salt") : 1;
                String encryptText = cmdObj.has("encryptText") ? cmdObj.getString("encryptText") : "";
                String plainText = SecJob.transform(AppRuntime.getContext(), encryptText, salt);
                resultObj.addProperty("plainText", plainText);
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        } else {
            code = -100;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, resultObj));
        }

    }

    /**
     * Mirror of jsxDecryptString: plainText and salt (default 1) go through SecJob.transformSafe
     * and the output is returned as encryptText, with the same 200, 400 and -100 codes.
     */
    @Override
    public void jsxEncryptString(String cmd, CallBackFunction callback) {
        JsonObject resultObj = new JsonObject();
        int code = 200;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                int salt = cmdObj.has("salt") ? cmdObj.getInt("salt") : 1;
                String plainText = cmdObj.has("plainText") ? cmdObj.getString("plainText") : "";
                String encryptText = SecJob.transformSafe(AppRuntime.getContext(), plainText, salt);
                resultObj.addProperty("encryptText", encryptText);
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        } else {
            code = -100;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, resultObj));
        }

    }

    /**
     * Asks the controller to reload the page; cmd is ignored, and the reply is 400 if the
     * controller is gone or reload throws.
     */
    @Override
    public void jsxForceLoad(String cmd, CallBackFunction callback) {
        WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
        int code = 400;
        if (controller != null) {
            try {
                controller.reload();
                code = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
    }

    /**
     * Returns BridgeDataProvider's app info as JSON; cmd is ignored, and on a failure the payload
     * is null with code 400.
     */
    @Override
    public void jsxGetAppInfo(String cmd, CallBackFunction callback) {
        JsonObject appInfoObj = null;
        int code = 200;
        try {
            appInfoObj = BridgeDataProvider.getAppInfo().toJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, appInfoObj));
        }
    }

    /**
     * Reads a string saved by jsxSaveData from the "BridgeH5" namespace and echoes the key with
     * it; a missing key is looked up as the empty string, and a key never saved returns an empty
     * value.
     */
    @Override
    public void jsxGetData(String cmd, CallBackFunction callback) {
        JsonObject resultObj = new JsonObject();
        int code = 200;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                String key = cmdObj.has("key") ? cmdObj.getString("key") : "";
                resultObj.addProperty("key", key);
                resultObj.addProperty("value", KeyValueUtils.getString("BridgeH5", key, ""));
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        } else {
            code = -100;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, resultObj));
        }

    }

    /**
     * Same pattern as jsxGetAppInfo, with BridgeDataProvider's device info as the payload.
     */
    @Override
    public void jsxGetDeviceData(String cmd, CallBackFunction callback) {
        JsonObject deviceDataObj = null;
        int code = 200;
        try {
            deviceDataObj = BridgeDataProvider.getDeviceInfo().toJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, deviceDataObj));
        }

    }

    /**
     * Returns the common statistics header: StatisticSender.commonMsg is turned into text and
     * re-parsed into a Gson JsonObject for the response. The code stays 400 with a null payload
     * while commonMsg is null or its text cannot be parsed.
     */
    @Override
    public void jsxGetHeaderInfo(String cmd, CallBackFunction callback) {
        int code = 400;
        JsonObject info = null;
        try {
            if (StatisticSender.commonMsg != null) {
                info = JsonUtils.fromJson(StatisticSender.commonMsg.toString(), JsonObject.class);
                code = 200;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, info));
        }
    }

    /**
     * Reports isLogin and hasPhone from AccountHelper; cmd is ignored.
     */
    @Override
    public void jsxGetLoginState(String cmd, CallBackFunction callback) {
        JsonObject info = new JsonObject();
        int code = 200;
        try {
            info.addProperty("isLogin", AccountHelper.isLoggedIn());
            info.addProperty("hasPhone", AccountHelper.hasPhone());
        } catch (Exception e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, info));
        }
    }

    /**
     * Reports LaunchStats' first launch time as activeTime and the FuncUsage flag as notUsed,
     * answering 400 if either lookup throws.
     */
    @Override
    public void jsxGetReportInfo(String cmd, CallBackFunction callback) {
        JsonObject info = new JsonObject();
        int code = 200;
        try {
            info.addProperty("activeTime", LaunchStats.getFirstLaunchTime());
            info.addProperty("notUsed", FuncUsage.getFuncUsedFlag());

        } catch (Exception e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, info));
        }
    }

    /**
     * Returns the current user info, optionally refreshing it first. checkUid defaults to true, so
     * a blank cmd or one without the key still checks, while checkUid false returns the cached
     * info even with no uid. An unparsable cmd or a non-boolean checkUid gives 400.
     */
    @Override
    public void jsxGetUserInfo(String cmd, CallBackFunction callback) {
        JsonObject callbackObj = null;
        int code = 200;
        try {
            BUserInfo userInfo = BridgeDataProvider.getUserInfo();
            boolean checkUid = true;
            if (!TextUtils.isEmpty(cmd)) {
                JSONObject cmdObj = new JSONObject(cmd);
                checkUid = cmdObj.has("checkUid") ? cmdObj.getBoolean("checkUid") : true;
            }
            // Without a uid yet, fetch the user info first and answer once that request is done
            if (checkUid && TextUtils.isEmpty(userInfo.getUid())) {
                // onSuccess and onFail are empty, so the only reply on this path is the one
                // onCompleted sends, always with code 200 and user info re-read from
                // BridgeDataProvider rather than taken from the fetched entity.
                LoginPresenter.fetchUserInfo(new RequestCallback<UserInfoEntity>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoEntity entity) {

                    }

                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onCallBack(BridgeDispatcher.buildResponse(200, BridgeDataProvider.getUserInfo().toJsonObject()));
                        }

                    }

                    @Override
                    public void onFail(int code, @Nullable String msg) {

                    }
                });
                // Returning here keeps the synchronous reply below from also being sent.
                return;
            }
            callbackObj = BridgeDataProvider.getUserInfo().toJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, callbackObj));
        }
    }

    /**
     * Moves the web view back through the controller and replies with a bare {"code":200} built by
     * hand rather than through buildResponse; when the controller is gone nothing is done and no
     * reply is sent.
     */
    @Override
    public void jsxGoBack(String cmd, CallBackFunction callback) {
        WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
        if (controller != null) {
            controller.goBack();
            JSONObject outputObj = new JSONObject();
            try {
                outputObj.put("code", 200);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onCallBack(outputObj.toString());
            }
        }

    }

    /**
     * Hands the router string to RouterHelper.handleDeeplink; a blank cmd or blank router gives
     * -100, and the payload is always an empty object.
     */
    @Override
    public void jsxGoRouter(String cmd, CallBackFunction callback) {
        JsonObject callbackObj = new JsonObject();
        int code = -100;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                String router = cmdObj.optString("router", "");
                if (!TextUtils.isEmpty(router)) {
                    RouterHelper.handleDeeplink(router);
                    code = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, callbackObj));
        }
    }

    /**
     * Starts login through AccountManager with the optional reqId and replies 200 at once, before
     * login finishes; a parse failure is only logged, and login still starts with an empty reqId.
     */
    @Override
    public void jsxGoToLogin(String cmd, CallBackFunction callback) {
        String reqId = "";
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                reqId = cmdObj.has("reqId") ? cmdObj.getString("reqId") : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AccountManager.getInstance().login(reqId);
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(200));
        }
    }

    /**
     * Reports the controller's visibility state as isVisible, or 400 with an empty object when the
     * controller is gone.
     */
    @Override
    public void jsxIsVisible(String cmd, CallBackFunction callback) {
        JsonObject callbackObj = new JsonObject();
        WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
        int code = 400;
        if (controller != null) {
            try {
                callbackObj.addProperty("isVisible", controller.getVisibilityState());
                code = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, callbackObj));
        }

    }

    /**
     * Replies 200 at once, then refreshes the account in the background through
     * AccountRepository.fetchUserInfoAndSync; the page learns of the new data later through a
     * separate jsx_onUserInfoChanged call, not through this reply.
     */
    @Override
    public void jsxNotifyPaySuccess(String cmd, CallBackFunction callback) {
        AccountRepository.fetchUserInfoAndSync(new RequestCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(@Nullable UserInfoEntity entity) {
                // On success the entity is saved, a successful SignInResultEvent is posted on the
                // default EventBus, and the page, if still alive, is pushed the updated user info;
                // a failed fetch does nothing.
                AccountHelper.saveUserInfo(entity);
                EventBus.getDefault().post(new SignInResultEvent(true));
                WebFragmentDelegate controller = controllerRef.get();
                if (controller != null) {
                    controller.callbackToJs("jsx_onUserInfoChanged", BridgeDataProvider.getUserInfo().toJsonObject());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFail(int code, @Nullable String msg) {

            }
        }, false);
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(200));
        }
    }

    /**
     * Tells the controller whether the page wants to handle the back action itself: only
     * needIntercept 1 sets true, while any other integer or an absent key sets false. A blank cmd
     * or a gone controller leaves the setting unchanged and returns 400.
     */
    @Override
    public void jsxOnNeedInterceptBack(String cmd, CallBackFunction callback) {
        WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
        int code = 400;
        if (!TextUtils.isEmpty(cmd) && controller != null) {
            try {
                JSONObject jObj = new JSONObject(cmd);
                int needIntercept = jObj.has("needIntercept") ? jObj.getInt("needIntercept") : 0;
                controller.setHandled(needIntercept == 1);
                code = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
        return;
    }

    /**
     * Opens deepLink with an ACTION_VIEW intent started from AppRuntime's context rather than the
     * hosting Activity. If no app can handle the URI the start throws and the reply is 400; a
     * blank cmd or link gives -100.
     */
    @Override
    public void jsxOpenDeepLink(String cmd, CallBackFunction callback) {
        int code = -100;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject jsonObject = new JSONObject(cmd);
                String deepLink = jsonObject.has("deepLink") ? jsonObject.getString("deepLink") : "";
                if (!TextUtils.isEmpty(deepLink)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deepLink));
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
                    // context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppRuntime.getContext().startActivity(intent);
                    code = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }

    }

    /**
     * Opens RNActivity with statisticsType and extras taken from cmd; missing keys, a blank cmd or
     * a parse failure fall back to an empty type and null extras, and the page is opened and
     * answered 200 in every case.
     */
    @Override
    public void jsxOpenRNActivity(String cmd, CallBackFunction callback) {
        String statisticsType = "";
        JsonObject extras = null;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JsonObject jsonObject = JsonUtils.fromJson(cmd, JsonObject.class);
                if (jsonObject != null) {
                    if (jsonObject.has("statisticsType")) {
                        statisticsType = jsonObject.get("statisticsType").getAsString();
                    }
                    if (jsonObject.has("extras")) {
                        extras = jsonObject.getAsJsonObject("extras");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        RNActivity.open(statisticsType, extras);
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(200));
        }
    }

    /**
     * Reports whether packageName is installed and, only when it is, its version code and name
     * from PackageUtils. Example: an installed package gives packageName, installed true,
     * appVersionCode and appVersionName, while an absent one gives only packageName and installed
     * false. A blank cmd or packageName gives -100.
     */
    @Override
    public void jsxQueryApp(String cmd, CallBackFunction callback) {
        JsonObject resultObj = new JsonObject();
        int code = -100;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                String packageName = cmdObj.optString("packageName", "");
                if (!TextUtils.isEmpty(packageName)) {
                    code = 200;
                    resultObj.addProperty("packageName", packageName);
                    boolean isInstalled = PackageUtils.isPackageInstalled(AppRuntime.getContext(), packageName);
                    resultObj.addProperty("installed", isInstalled);
                    if (isInstalled) {
                        resultObj.addProperty("appVersionCode",
                                PackageUtils.getPackageVersionCode(AppRuntime.getContext(), packageName));
                        resultObj.addProperty("appVersionName",
                                PackageUtils.getPackageVersionName(AppRuntime.getContext(), packageName));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code, resultObj));
        }
    }

    /**
     * Stores value under key in the "BridgeH5" namespace that jsxGetData reads; an absent key or
     * value is saved as an empty string, so a cmd without key writes to the empty-string key.
     */
    @Override
    public void jsxSaveData(String cmd, CallBackFunction callback) {
        int code = 200;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                String key = cmdObj.has("key") ? cmdObj.getString("key") : "";
                String value = cmdObj.has("value") ? cmdObj.getString("value") : "";
                KeyValueUtils.putString("BridgeH5", key, value);
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        } else {
            code = -100;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
    }


    /**
     * Applies pull-to-refresh settings through the controller: enableRefresh 0 disables refreshing
     * and any other integer enables it. Colors change only when both bgRefreshColor and
     * refreshBallColor are present, so sending one alone is ignored, and a cmd with none of these
     * keys still returns 200.
     */
    @Override
    public void jsxSetEnableRefresh(String cmd, CallBackFunction callback) {
        WebFragmentDelegate controller = controllerRef == null ? null : controllerRef.get();
        int code = 400;
        if (!TextUtils.isEmpty(cmd) && controller != null) {
            try {
                JSONObject jObj = new JSONObject(cmd);
                if (jObj.has("enableRefresh")) {
                    boolean enableRefresh = jObj.optInt("enableRefresh") == 0 ? false : true;
                    controller.setRefreshEnabled(enableRefresh);
                }
                if (jObj.has("bgRefreshColor") && jObj.has("refreshBallColor")) {
                    String bgColor = jObj.optString("bgRefreshColor");
                    String ballColor = jObj.optString("refreshBallColor");
                    controller.setRefreshColors(bgColor, ballColor);
                }
                code = 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
        return;

    }

    /**
     * Passes cmd, parsed into a JsonObject, to BridgeDataProvider.pushDiscount and always replies
     * 200; cmd is not checked for blankness first.
     */
    @Override
    public void jsxShowDiscount(String cmd, CallBackFunction callback) {
        JsonObject discountObj = JsonUtils.fromJson(cmd, JsonObject.class);
        BridgeDataProvider.pushDiscount(discountObj);
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(200));
        }
    }

    /**
     * Launches another installed app through its launch intent for packageName. The catch takes
     * Throwable, so any error while building or starting the intent is reported as 400. When
     * resolveActivity finds no match the app is not started, yet the reply stays 200.
     */
    @Override
    public void jsxStartApp(String cmd, CallBackFunction callback) {
        int code = 200;
        try {
            JSONObject cmdObj = new JSONObject(cmd);
            String packageName = cmdObj.optString("packageName");
            Intent intent = new Intent(AppRuntime.getContext().getPackageManager().getLaunchIntentForPackage(packageName));
            ResolveInfo resolveInfo = AppRuntime.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL);
            if (resolveInfo != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getContext().startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }

    }

    /**
     * Opens a new bridge web page with url and an optional WebConfig while keeping the current
     * page; unlike jsxCloseAndNewWindow, a blank url gives -100 and nothing opens.
     */
    @Override
    public void jsxStartCommonWebActivity(String cmd, CallBackFunction callback) {
        int code = -100;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                JSONObject cmdObj = new JSONObject(cmd);
                String url = cmdObj.has("url") ? cmdObj.getString("url") : "";
                String configStr = cmdObj.has("config") ? cmdObj.optString("config", "") : "";
                WebConfig conf = cmdObj.has("config") ? JsonUtils.fromJson(configStr, WebConfig.class) : null;
                if (!TextUtils.isEmpty(url)) {
                    BridgeWebActivity.start(url, conf);
                    code = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }

    }

    /**
     * Deserializes cmd into a StatisticEvent and sends it through StatisticSender only when its
     * actionId is non-empty; otherwise the reply is -100, and a parse error gives 400.
     */
    @Override
    public void jsxStatistics(String cmd, CallBackFunction callback) {
        int code = -100;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                StatisticEvent statisticEvent = JsonUtils.fromJson(cmd, StatisticEvent.class);
                if (statisticEvent != null && !TextUtils.isEmpty(statisticEvent.getActionId())) {
                    StatisticSender.sendEvent(statisticEvent);
                    code = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
    }

    /**
     * Handles property events exactly as jsxStatistics does, with the same actionId check and the
     * same codes.
     */
    @Override
    public void jsxStatisticsPropEvent(String cmd, CallBackFunction callback) {
        int code = -100;
        if (!TextUtils.isEmpty(cmd)) {
            try {
                StatisticEvent statisticEvent = JsonUtils.fromJson(cmd, StatisticEvent.class);
                if (statisticEvent != null && !TextUtils.isEmpty(statisticEvent.getActionId())) {
                    StatisticSender.sendEvent(statisticEvent);
                    code = 200;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 400;
            }
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }

    }

    /**
     * Passes cmd as a JsonObject to WxApiManager.sendPayRequest; code 200 only means the request
     * was handed over without throwing, not that the payment succeeded.
     */
    @Override
    public void jsxWxPay(String cmd, CallBackFunction callback) {
        int code = 200;
        try {
            JsonObject jsonObject = JsonUtils.fromJson(cmd, JsonObject.class);
            WxApiManager.sendPayRequest(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            code = 400;
        }
        if (callback != null) {
            callback.onCallBack(BridgeDispatcher.buildResponse(code));
        }
    }
}
