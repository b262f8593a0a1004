/*
 * Each method forwards its arguments unchanged to the KeyValueUtils method of the same name and
 * adds no behaviour of its own.
 */
package com.smart.scan.library.util;

/**
 * 默认存储，与 {@link KeyValueUtils} 的默认存储是同一份数据
 */
public class PreferenceUtil {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return KeyValueUtils.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        KeyValueUtils.putBoolean(key, value);
    }

    public static void putLong(String key, long value) {
        KeyValueUtils.putLong(key, value);
    }
}
