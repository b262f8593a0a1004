/*
 * Closes any Closeable, doing nothing for null.
 */
package com.smart.scan.library.util;

import java.io.Closeable;

public class IoUtils {

    /**
     * 关闭流，忽略异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
