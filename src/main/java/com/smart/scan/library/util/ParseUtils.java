/*
 * Parses trimmed strings to boolean or int, falling back to the caller's default.
 */
package com.smart.scan.library.util;

/**
 * 字符串解析，无法解析时返回默认值
 */
public class ParseUtils {

    /**
     * "true"/"false"（不区分大小写）及 "1"/"0"
     */
    public static boolean parseBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        // Anything else, such as "yes" or an empty string, gives def, while " TRUE " gives true.
        return def;
    }

    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Covers non-numeric text, decimals like "4.2" and values outside the int range.
            return def;
        }
    }
}
