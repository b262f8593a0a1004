/*
 * Works in whole seconds after dropping the millisecond remainder.
 */
package com.smart.scan.library.util;

import java.util.Locale;

/**
 * 时长格式化，负数按 0 处理
 */
public class DurationFormatter {

    /**
     * 如 "1小时30分钟"、"5分钟"、"30秒"
     */
    public static String formatDuration(long durationMs) {
        long seconds = Math.max(0, durationMs) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        // Hours and minutes appear only when non-zero, and seconds only when neither did. For
        // example, 5,400,000 ms gives 1 hour 30 minutes, 3,600,500 ms gives 1 hour, and 45,000 ms
        // gives 45 seconds.
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        if (sb.length() == 0) {
            sb.append(seconds % 60).append("秒");
        }
        return sb.toString();
    }

    /**
     * 如 "01:05"
     */
    public static String formatMinutesSeconds(long timeMillis) {
        long seconds = Math.max(0, timeMillis) / 1000;
        // Minutes are not wrapped at 60, so 3,725,000 ms prints 62:05.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
