/*
 * Static helpers for digit, phone and email checks, masking of account identifiers, app icon
 * bitmaps and notification-listener settings. maskSensitive picks a masking form through
 * isElevenDigits, which is built on isNumeric, and through isEmail. openNotificationSettings
 * checks isNotificationListenerEnabled before opening anything. Methods that take a Context fall
 * back to AppRuntime's context on null, and failures in system calls are printed or ignored rather
 * than thrown.
 */
package com.smart.scan.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.smart.scan.library.util.ActivityUtils;
import com.smart.scan.os.AppRuntime;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class CommonUtils {

    public static final String TAG = "CommonUtils";

    /**
     * Null or empty gives false. Otherwise the result is true only when every character is an
     * ASCII digit, so "0123" passes and "-1" or "1.5" do not.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Calls the hidden StatusBarManager.collapsePanels through reflection on the statusbar
     * service. A missing class, a missing method or a denied call is printed and ignored.
     */
    @SuppressLint("WrongConstant")
    public static void collapseStatusBar(Context context) {
        if (context == null) {
            context = AppRuntime.getContext();
        }
        Object statusBarManager = context.getSystemService("statusbar");
        try {
            Class<?> manager = Class.forName("android.app.StatusBarManager");
            Method collapse = manager.getMethod("collapsePanels");
            collapse.setAccessible(true);
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对敏感号码遮挡化处理
     */
    public static String maskSensitive(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        // Eleven digits keep their first three and last four: "13812345678" becomes "138****5678".
        if (isElevenDigits(number)) {
            return number.substring(0, 3) + "****" +
                    number.substring(number.length() - 4, number.length());
        } else if (isEmail(number)) {
            StringBuilder sb = new StringBuilder();
            String[] parts = number.split("@");
            if (parts.length != 2) {
                return number;
            }
            return sb.append(parts[0].length() < 3 ? parts[0] : (parts[0].substring(0, 3) + "***")).append("@").append(parts[1]).toString();
        } else if (!TextUtils.isEmpty(number) && number.toLowerCase(Locale.getDefault()).startsWith("qq用户")) {
            StringBuilder sb = new StringBuilder();
            String[] parts = number.split("_");
            if (parts.length != 2) {
                return number;
            }
            return sb.append(parts[0]).append("_").append(parts[1].length() > 3 ? (parts[1].substring(0, 3) + "***") : parts[1])
                    .append(parts[1].length() > 6 ? parts[1].substring(parts[1].length() -1, parts[1].length()) : "").toString();
        }
        return number;
    }

    /**
     * 通过PackageName获取应用图标
     */
    public static Bitmap getAppIcon(Context context, String packageName) {
        // Renders the installed app's icon at its intrinsic size, using an alpha-capable config
        // unless the drawable reports itself opaque. Returns null for a null package name or on
        // any failure, such as an uninstalled package or an icon without a positive intrinsic
        // size.
        if (context == null) {
            context = AppRuntime.getContext();
        }
        PackageManager packageManager = context.getPackageManager();
        Bitmap bitmap = null;
        if (packageName != null) {
            try {
                Drawable drawable = packageManager.getApplicationIcon(packageName);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 通过PackageName获取应用图标
     *
     * @param packageName
     * @param scaledWidth
     * @param scaledHeight
     */
    public static Bitmap getScaledAppIcon(@NonNull String packageName, int scaledWidth, int scaledHeight) {
        // Draws the icon as getAppIcon does, then scales it with a filtered matrix: a 192x192 icon
        // asked for at 96x96 uses factors 0.5 and 0.5. The full-size bitmap is recycled in
        // finally, so only the scaled copy is returned, or null on any failure.
        PackageManager packageManager = AppRuntime.getContext().getPackageManager();
        Bitmap bitmap = null;
        Bitmap scaledBitmap = null;
        try {
            Drawable drawable = packageManager.getApplicationIcon(packageName);
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);

                Matrix matrix = new Matrix();
                matrix.postScale((float) scaledWidth / width, (float) scaledHeight / height);

                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return scaledBitmap;
    }

    /**
     * 是否为合法手机号
     *
     * @param str 字符
     * @return 非法为false
     */
    public static boolean isPhoneNumber(String str) {
        // Needs exactly 11 characters. They must start with 13x, 14x or 17x, with 15x other than
        // 154, or with 18x other than 184, followed by eight digits, so 16x and 19x are rejected.
        if (TextUtils.isEmpty(str) || str.length() != 11) {
            return false;
        }
        String regex = "^((13[0-9])|(14[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-3,5-9]))\\d{8}$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 是否为合法邮箱
     *
     * @param text 字符串
     * @return 非法为false
     */
    public static boolean isEmail(String text) {
        // The platform EMAIL_ADDRESS pattern has to match the whole string, not just a part of it.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(text).matches();
    }

    public static boolean isNotificationListenerSettingAvailable() {
        ActivityInfo info = null;
        try {
            // Null means no settings screen handles this intent, and any failure also gives false.
            info = (new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")).resolveActivityInfo(AppRuntime.getContext().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable ignore) {
        }

        return info != null;
    }

    /**
     * True only when this app's package is among the enabled notification listeners; any exception
     * counts as false.
     */
    @TargetApi(18)
    public static boolean isNotificationListenerEnabled() {
        try {
            Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(AppRuntime.getContext());
            if (packageNames.contains(AppRuntime.getContext().getPackageName())) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isElevenDigits(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.length() == 11 && isNumeric(mobile);
    }

    /**
     * Opens the notification-listener settings only when the activity is alive and this app is not
     * already an enabled listener. True means startActivity returned; false covers a dead
     * activity, an already enabled listener and a failed launch.
     */
    @TargetApi(18)
    public static boolean openNotificationSettings(Activity activity) {
        if (ActivityUtils.isActivityDead(activity)) {
            return false;
        }

        try {
            if (!isNotificationListenerEnabled()) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                activity.startActivity(intent);
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }
}
