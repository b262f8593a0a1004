/*
 * Formats millisecond timestamps with SimpleDateFormat in the default locale, and compares
 * calendar days in the default time zone.
 */
package com.smart.scan.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeHelper {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDate(long timeMillis, String pattern) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatDateTime(long timeMillis) {
        return formatDate(timeMillis, DATE_TIME_PATTERN);
    }

    /**
     * 两个时间是否在同一天（本地时区）
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Year must match as well, since a day-of-year number repeats every year.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
