/*
 * Routes JavaScript-to-Java bridge calls from the web page to an IBridgeHandler. handler receives
 * the raw message and parses it as a JSON object with a required "method" and an optional
 * "params". handleMethod then compares the method against the MethodJsCallJava names and calls the
 * matching jsx method, passing the params string and the same callback. Names outside that set go
 * to handleCustomMethod, which subclasses can override. Empty or unparsable input, a null handler
 * and unclaimed names are all answered with a code-404 response built by buildResponse.
 */
package com.smart.scan.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge2.BridgeHandler;
import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.smart.scan.library.util.JsonUtils;

import org.json.JSONObject;

public class BridgeDispatcher implements BridgeHandler {
    private static final String TAG = "BridgeDispatcher";
    /**
     * Receives every routed call; when it is null, handler answers 404 before any parsing.
     */
    protected IBridgeHandler bridgeHandler;


    public BridgeDispatcher(IBridgeHandler handler) {
        bridgeHandler = handler;
    }

    /**
     * Shorthand for a reply with no data member, e.g. buildResponse(404) gives an object whose
     * only property is code 404.
     */
    public static String buildResponse(int code) {
        return buildResponse(code, null);
    }

    /**
     * Builds the reply passed back through the callback: a code property, plus a data property
     * only when dataObj is non-null, serialized by JsonUtils.toJson. For example, code 1 with a
     * data object holding a=1 yields an object with both code and data, while a null dataObj
     * leaves data out entirely.
     */
    public static String buildResponse(int code, JsonObject dataObj) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);

        if (dataObj != null) {
            response.add("data", dataObj);
        }

        return JsonUtils.toJson(response);
    }

    /**
     * With a null callback the 404 reply is dropped instead of causing a NullPointerException.
     */
    private void sendNotFound(CallBackFunction function) {
        if (function != null) {
            function.onCallBack(buildResponse(404));
        }
    }

    /**
     * Dispatches a bridge method call to the matching handler method
     */
    private void handleMethod(String method, String paramStr, CallBackFunction callBack) {
        Log.d(TAG, "handleMethod: " + method + ", " + paramStr);
        // TextUtils.isEmpty is true for both null and "", so neither can reach the comparisons and
        // both are answered with 404 up front.
        if (TextUtils.isEmpty(method)) {
            sendNotFound(callBack);
            return;
        }

        // TextUtils.equals is null-safe and compares content. The first matching name wins, so if
        // two constants ever share a value only the earlier branch runs.
        if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.ENCRYPT_STRING)) {
            // On every matched branch the params string is passed through unparsed, and the
            // dispatcher sends no reply of its own; answering callBack is left to the called
            // method.
            bridgeHandler.jsxEncryptString(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.DECRYPT_STRING)) {
            bridgeHandler.jsxDecryptString(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_LOGIN_STATE)) {
            bridgeHandler.jsxGetLoginState(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_DEVICE_DATA)) {
            bridgeHandler.jsxGetDeviceData(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.IS_VISIBLE)) {
            bridgeHandler.jsxIsVisible(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.STATISTICS_PROP_EVENT)) {
            bridgeHandler.jsxStatisticsPropEvent(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GO_TO_LOGIN)) {
            bridgeHandler.jsxGoToLogin(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.CLOSE_WINDOW)) {
            bridgeHandler.jsxCloseWindow(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GO_BACK)) {
            bridgeHandler.jsxGoBack(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_USER_INFO)) {
            bridgeHandler.jsxGetUserInfo(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.SET_ENABLE_REFRESH)) {
            bridgeHandler.jsxSetEnableRefresh(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.ON_NEED_INTERCEPT_BACK)) {
            bridgeHandler.jsxOnNeedInterceptBack(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_APP_INFO)) {
            bridgeHandler.jsxGetAppInfo(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.SAVE_DATA)) {
            bridgeHandler.jsxSaveData(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_DATA)) {
            bridgeHandler.jsxGetData(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.FORCE_LOAD)) {
            bridgeHandler.jsxForceLoad(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.START_COMMON_WEB_ACTIVITY)) {
            bridgeHandler.jsxStartCommonWebActivity(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.CLOSE_AND_NEW_WINDOW)) {
            bridgeHandler.jsxCloseAndNewWindow(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.START_APP)) {
            bridgeHandler.jsxStartApp(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.CAN_I_USE)) {
            bridgeHandler.jsxCanIUse(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.OPEN_DEEP_LINK)) {
            bridgeHandler.jsxOpenDeepLink(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.NOTIFY_PAY_SUCCESS)) {
            bridgeHandler.jsxNotifyPaySuccess(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.STATISTICS)) {
            bridgeHandler.jsxStatistics(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.QUERY_APP)) {
            bridgeHandler.jsxQueryApp(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GO_ROUTER)) {
            bridgeHandler.jsxGoRouter(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.OPEN_RN_ACTIVITY)) {
            bridgeHandler.jsxOpenRNActivity(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_HEADER_INFO)) {
            bridgeHandler.jsxGetHeaderInfo(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.GET_REPORT_INFO)) {
            bridgeHandler.jsxGetReportInfo(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.WX_PAY)) {
            bridgeHandler.jsxWxPay(paramStr, callBack);
        } else if (TextUtils.equals(method, BridgeConstant.MethodJsCallJava.SHOW_DISCOUNT)) {
            bridgeHandler.jsxShowDiscount(paramStr, callBack);
        } else {
            // Unknown names get one chance in handleCustomMethod. Only a false return produces
            // 404, so an override that returns true becomes responsible for replying.
            if (!handleCustomMethod(method, paramStr, callBack)) {
                sendNotFound(callBack);
            }
        }
    }

    /**
     * Extension hook for subclasses. Return true when the method was handled, or false to let the
     * dispatcher reply 404; this base version claims nothing.
     */
    public boolean handleCustomMethod(String method, String paramStr, CallBackFunction callBack) {
        return false;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Checked before parsing so that handleMethod's calls never run against a null handler.
        if (TextUtils.isEmpty(data) || bridgeHandler == null) {
            sendNotFound(function);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws a JSONException when "method" is absent, which the catch below
            // turns into 404. Non-string values are coerced to their string form.
            String method = jsonObject.getString("method");
            // A missing "params" becomes an empty string rather than null. An object value arrives
            // as its JSON text, for the jsx method to parse.
            String params = jsonObject.has("params") ? jsonObject.getString("params") : "";

            handleMethod(method, params, function);
        } catch (Exception e) {
            e.printStackTrace();
            sendNotFound(function);
        }
    }
}
