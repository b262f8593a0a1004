// Stand-in for the upgrade2345 SDK: it asks the upgrade service on the backend stand-in (the
// setting scan.server) whether a newer release than the installed one exists; only the members
// this app calls.
package com.upgrade2345.upgradecore.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.upgrade2345.upgradecore.config.UpgradeConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the settings from init. A check runs in the background: a newer release is announced as
 * the SDK's own pop-up would; a manual check also tells the user when the app is up to date or the
 * check failed.
 */
public final class UpgradeManager {
    public static volatile UpgradeConfig config;
    public static volatile boolean debug;

    private UpgradeManager() {
    }

    public static void init(Application application, boolean debug, UpgradeConfig config) {
        UpgradeManager.debug = debug;
        UpgradeManager.config = config;
    }

    public static void checkUpdate(Context context, boolean manual) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            String answer = "检查更新失败";
            boolean newer = false;
            try {
                long versionCode = appContext.getPackageManager()
                        .getPackageInfo(appContext.getPackageName(), 0).getLongVersionCode();
                URL url = new URL(System.getProperty("scan.server", "http://127.0.0.1:8080")
                        + "/upgrade/check?appkey=" + (config == null ? "" : config.appkey) + "&versionCode=" + versionCode);
                JSONObject release;
                try (InputStream in = url.openStream()) {
                    release = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                newer = release.optBoolean("hasUpdate");
                answer = newer ? "发现新版本 " + release.optString("versionName") : "已是最新版本";
            } catch (Exception ignored) {
            }
            if (manual || newer) {
                String text = answer;
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
            }
        }, "upgrade-check").start();
    }
}
