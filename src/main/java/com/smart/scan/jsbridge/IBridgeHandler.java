/*
 * Declares the native actions that page scripts can call through the web bridge. Every method
 * receives the raw parameter string sent by the page and a CallBackFunction through which it
 * answers. Each implementation therefore parses its own parameters and decides what, if anything,
 * to return to the page.
 */
package com.smart.scan.jsbridge;

import com.github.lzyzsd.jsbridge2.CallBackFunction;

/**
 * Thirty actions, all with the same signature; adding one means implementing it in every class
 * that implements this interface.
 */
public interface IBridgeHandler {
    void jsxCloseWindow(String paramStr, CallBackFunction callBackFunction);

    void jsxStatistics(String paramStr, CallBackFunction callBackFunction);

    void jsxGetUserInfo(String paramStr, CallBackFunction callBackFunction);

    void jsxQueryApp(String paramStr, CallBackFunction callBackFunction);

    void jsxOnNeedInterceptBack(String paramStr, CallBackFunction callBackFunction);

    void jsxGetData(String paramStr, CallBackFunction callBackFunction);

    void jsxStartCommonWebActivity(String paramStr, CallBackFunction callBackFunction);

    void jsxGetAppInfo(String paramStr, CallBackFunction callBackFunction);

    void jsxGoBack(String paramStr, CallBackFunction callBackFunction);

    void jsxStartApp(String paramStr, CallBackFunction callBackFunction);

    void jsxGoRouter(String paramStr, CallBackFunction callBackFunction);

    void jsxCloseAndNewWindow(String paramStr, CallBackFunction callBackFunction);

    void jsxGetLoginState(String paramStr, CallBackFunction callBackFunction);

    void jsxGetReportInfo(String paramStr, CallBackFunction callBackFunction);

    void jsxShowDiscount(String paramStr, CallBackFunction callBackFunction);

    void jsxWxPay(String paramStr, CallBackFunction callBackFunction);

    void jsxGetDeviceData(String paramStr, CallBackFunction callBackFunction);

    void jsxOpenRNActivity(String paramStr, CallBackFunction callBackFunction);

    void jsxOpenDeepLink(String paramStr, CallBackFunction callBackFunction);

    void jsxForceLoad(String paramStr, CallBackFunction callBackFunction);

    void jsxGoToLogin(String paramStr, CallBackFunction callBackFunction);

    void jsxNotifyPaySuccess(String paramStr, CallBackFunction callBackFunction);

    void jsxCanIUse(String paramStr, CallBackFunction callBackFunction);

    void jsxIsVisible(String paramStr, CallBackFunction callBackFunction);

    void jsxGetHeaderInfo(String paramStr, CallBackFunction callBackFunction);

    void jsxStatisticsPropEvent(String paramStr, CallBackFunction callBackFunction);

    void jsxEncryptString(String paramStr, CallBackFunction callBackFunction);

    void jsxDecryptString(String paramStr, CallBackFunction callBackFunction);

    void jsxSaveData(String paramStr, CallBackFunction callBackFunction);

    void jsxSetEnableRefresh(String paramStr, CallBackFunction callBackFunction);
}
