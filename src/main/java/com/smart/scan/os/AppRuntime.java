/*
 * Keeps the process-wide Application in a static field so code that is not a Context can still
 * reach one. ScanApplication stores itself here first thing in attachBaseContext, and AppConfig's
 * fields read resources through it.
 */
package com.smart.scan.os;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/***
 * 应用运行时
 */
public class AppRuntime {

    private static Application app;
    private static final String tag = "MRuntime";
    public static boolean debugEnabled;

    @SuppressLint("CONTEXT_LEAK")
    public static Application getApplication() {
        if (app == null) {
            app = new Application();
        }
        return app;
    }

    @SuppressLint("CONTEXT_LEAK")
    public static Context getContext() {
        return getApplication();
    }

    public static void setApplication(Application application) {
        app = application;
    }
}
