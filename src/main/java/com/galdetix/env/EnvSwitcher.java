/*
 * Keeps a server environment for each project in private shared preferences, and reads it back as
 * online when nothing is stored or no context is set. init must run first; until then every read
 * gives online and openEnvSettings does nothing. register fills an ordered project map.
 * openEnvSettings moves each registered project one step through the environment list, saves all
 * of them at once and shows the new values in a toast.
 */
package com.galdetix.env;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 各项目的服务器环境（线上 / 测试 / 开发），保存在本地，未设置时为线上
 */
public class EnvSwitcher {

    public static final String ENV_ONLINE = "online";
    /**
     * Order used by openEnvSettings; stepping past the last entry wraps back to online.
     */
    private static final List<String> ENVS = Arrays.asList(ENV_ONLINE, "test", "dev");
    private static final String PREFS_NAME = "env_switcher";

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * 已注册的项目：项目名 -> 应用名
     */
    private static final Map<String, String> projects = new LinkedHashMap<>();

    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context so the static field does not hold an activity; uses
            // the given context only when it has no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void register(String appName, String project) {
        if (!TextUtils.isEmpty(project)) {
            // Registering the same project again replaces its app name but keeps its place in the
            // insertion order.
            projects.put(project, appName);
        }
    }

    public static String getProjectEnv(String project) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(project)) {
            return ENV_ONLINE;
        }
        return prefs.getString(project, ENV_ONLINE);
    }

    public static boolean isOnline(String env) {
        return TextUtils.isEmpty(env) || ENV_ONLINE.equals(env);
    }

    /**
     * 把已注册项目切到下一个环境（线上 -> 测试 -> 开发 -> 线上），提示切换结果；重启应用后生效
     */
    public static void openEnvSettings() {
        SharedPreferences prefs = prefs();
        if (prefs == null || projects.isEmpty()) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        SharedPreferences.Editor editor = prefs.edit();
        for (String project : projects.keySet()) {
            // An unknown stored value gives index -1, so (-1 + 1) % 3 = 0 and the project resets
            // to online; from dev, (2 + 1) % 3 = 0 as well.
            int index = ENVS.indexOf(getProjectEnv(project));
            String next = ENVS.get((index + 1) % ENVS.size());
            editor.putString(project, next);
            msg.append(project).append(": ").append(next).append('\n');
        }
        // A single apply writes every project's new value together, asynchronously.
        editor.apply();
        Toast.makeText(appContext, msg.toString().trim(), Toast.LENGTH_SHORT).show();
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
