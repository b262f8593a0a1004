// Stand-in for the upgrade2345 SDK: every check answers "no update"; only the members this app
// calls.
package com.upgrade2345.upgradecore.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.upgrade2345.upgradecore.config.UpgradeConfig;

/**
 * Keeps the settings from init. A check never finds an update: an automatic one shows nothing,
 * and a manual one tells the user the app is up to date, as the SDK's own pop-up would.
 */
public final class UpgradeManager {
    public static volatile UpgradeConfig config;
    public static volatile boolean debug;
    /**
     * How many checks were made; none of them found an update.
     */
    public static volatile int checkCount;

    private UpgradeManager() {
    }

    public static void init(Application application, boolean debug, UpgradeConfig config) {
        UpgradeManager.debug = debug;
        UpgradeManager.config = config;
    }

    public static void checkUpdate(Context context, boolean manual) {
        checkCount++;
        if (manual && context != null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(appContext, "已是最新版本", Toast.LENGTH_SHORT).show());
        }
    }
}
