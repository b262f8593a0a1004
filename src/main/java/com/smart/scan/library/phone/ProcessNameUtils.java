/*
 * Finds the name of the current process and caches it in a public static field. getProcessName
 * tries Application.getProcessName on Android P and later, or ActivityThread.currentProcessName by
 * reflection on older versions. If that is empty and the board is not "vivo", it reads
 * /proc/<pid>/cmdline, and if that fails it scans ActivityManager's running processes by pid.
 * isMainProcess compares the result with the package name.
 */
package com.smart.scan.library.phone;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.smart.scan.library.util.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessNameUtils {
    /**
     * Shared cache, written both by getProcessName and as a side effect inside
     * readProcessNameFromProc; an empty value counts as not resolved.
     */
    public static String processName;

    /**
     * Returns "" when neither route yields a String; the class is loaded without being
     * initialized.
     */
    private static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                @SuppressLint("PrivateApi")
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                if (activityThreadClass == null) return "";
                Method methodCurrentProcessName = activityThreadClass.getDeclaredMethod("currentProcessName");
                if (methodCurrentProcessName == null) return "";
                methodCurrentProcessName.setAccessible(true);
                Object result = methodCurrentProcessName.invoke(null);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * cmdline holds the name padded with NUL characters, and trim() removes them because it strips
     * every character at or below a space; a null first line throws, which is caught and triggers
     * the ActivityManager fallback.
     */
    private static String readProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(file));
            processName = reader.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();
            processName = ProcessNameUtils.getProcessNameByPid(AppInfo.getAppContext(), android.os.Process.myPid());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * Checked again inside the lock so only one thread resolves the name; an empty result is not
     * cached and is resolved again on the next call.
     */
    public static String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            synchronized (ProcessNameUtils.class) {
                if (TextUtils.isEmpty(processName)) {
                    processName = getCurrentProcessName();
                    // On boards named "vivo", in any letter case, the /proc read is skipped and
                    // the empty name is returned.
                    if (TextUtils.isEmpty(processName) && !"vivo".equalsIgnoreCase(Build.BOARD)) {
                        processName = readProcessNameFromProc();
                    }
                }
            }
        }
        return processName;
    }

    /**
     * Returns the first running process whose pid matches, or "" when the list is null or has no
     * match.
     */
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return "";

    }

    /**
     * False for secondary processes, e.g. "com.example:remote" against package "com.example", and
     * also when the name cannot be resolved.
     */
    public static boolean isMainProcess() {
        return AppInfo.getPackageName().equals(getProcessName());
    }
}
