/*
 * Handles WeChat SDK callbacks that reach an entry activity. handleIntent passes the intent to the
 * SDK, which then calls the handler. handleResp acts only on auth responses: it logs each one, and
 * on success gives its code, with the app context, to UserCenterSDK's WeChat login.
 */
package com.galdetix.login.wechat;

import android.content.Intent;
import android.util.Log;

import com.smart.scan.os.AppRuntime;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.usercenter2345.UserCenterSDK;

/**
 * 微信登录回调：入口 Activity 收到的微信回调交给这里处理
 */
public class WechatLoginHelper {

    private static final String TAG = "WechatLoginHelper";

    /**
     * 由微信 SDK 解析回调 intent，结果回到 handler 的 onReq / onResp
     */
    public static void handleIntent(Intent intent, IWXAPIEventHandler handler, IWXAPI api) {
        try {
            // Any exception thrown while the SDK handles the intent is printed and dropped instead
            // of reaching the caller.
            api.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只处理授权登录的回调，其他类型（如分享）的回调不属于登录；授权成功时把授权码交给账号服务登录
     */
    public static void handleResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Log.i(TAG, "auth resp: errCode = " + resp.errCode + ", state = " + ((SendAuth.Resp) resp).state);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                UserCenterSDK.getInstance().loginByWechatCode(AppRuntime.getContext(), ((SendAuth.Resp) resp).code);
            }
        }
    }
}
