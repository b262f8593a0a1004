/*
 * Null checks over varargs, in which a null array counts as containing a null.
 */
package com.smart.scan.library.util;

public class ObjectUtils {
    public static boolean allNotNull(Object... objects) {
        return !hasNull(objects);
    }

    /**
     * Calling with no arguments passes an empty array and returns false, so allNotNull() is true.
     */
    public static boolean hasNull(Object... objects) {
        if (objects == null) {
            return true;
        }
        for (Object object : objects) {
            if (object == null) {
                return true;
            }
        }
        return false;
    }
}
