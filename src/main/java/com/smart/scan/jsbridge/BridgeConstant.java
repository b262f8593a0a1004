/*
 * String names that pages and the native bridge must agree on: each value is the method name a
 * page sends, and all thirty values are distinct and start with "jsx_". Only the values cross the
 * bridge. Renaming a Java constant is harmless, but changing a value breaks every page still
 * sending the old name.
 */
package com.smart.scan.jsbridge;

/**
 * Names of the bridge methods.
 */
public class BridgeConstant {

    /**
     * Methods the page can call through jsCallJavaAllInOne; jsx_canIUse answers from this list,
     * so it must match the names BridgeDispatcher dispatches.
     */
    public static final class MethodJsCallJava {
        /**
         * As compile-time constants, these values are inlined into callers and can serve as switch
         * case labels. Code compiled against an older value keeps that value until it is rebuilt.
         */
        public static final String CLOSE_WINDOW = "jsx_closeWindow";
        public static final String STATISTICS = "jsx_statistics";
        public static final String GET_USER_INFO = "jsx_getUserInfo";
        public static final String QUERY_APP = "jsx_queryApp";
        public static final String ON_NEED_INTERCEPT_BACK = "jsx_onNeedInterceptBack";
        public static final String GET_DATA = "jsx_getData";
        public static final String START_COMMON_WEB_ACTIVITY = "jsx_startCommonWebActivity";
        public static final String GET_APP_INFO = "jsx_getAppInfo";
        public static final String GO_BACK = "jsx_goBack";
        public static final String START_APP = "jsx_startApp";
        public static final String GO_ROUTER = "jsx_goRouter";
        public static final String CLOSE_AND_NEW_WINDOW = "jsx_closeAndNewWindow";
        public static final String GET_LOGIN_STATE = "jsx_getLoginState";
        public static final String GET_REPORT_INFO = "jsx_getReportInfo";
        public static final String SHOW_DISCOUNT = "jsx_showDiscount";
        public static final String WX_PAY = "jsx_wxPay";
        public static final String GET_DEVICE_DATA = "jsx_getDeviceData";
        public static final String OPEN_RN_ACTIVITY = "jsx_openRNActivity";
        public static final String OPEN_DEEP_LINK = "jsx_openDeepLink";
        public static final String FORCE_LOAD = "jsx_forceLoad";
        public static final String GO_TO_LOGIN = "jsx_goToLogin";
        public static final String NOTIFY_PAY_SUCCESS = "jsx_notifyPaySuccess";
        /**
         * jsx_canIUse is in the list itself, so a page asking about it gets the same answer as for
         * any other listed name.
         */
        public static final String CAN_I_USE = "jsx_canIUse";
        public static final String IS_VISIBLE = "jsx_isVisible";
        public static final String GET_HEADER_INFO = "jsx_getHeaderInfo";
        public static final String STATISTICS_PROP_EVENT = "jsx_statisticsPropEvent";
        public static final String ENCRYPT_STRING = "jsx_encryptString";
        public static final String DECRYPT_STRING = "jsx_decryptString";
        public static final String SAVE_DATA = "jsx_saveData";
        public static final String SET_ENABLE_REFRESH = "jsx_setEnableRefresh";
    }
}
