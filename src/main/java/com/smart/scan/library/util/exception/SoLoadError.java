/*
 * An Error that only wraps a cause, so ordinary catch (Exception) blocks do not catch it.
 */
package com.smart.scan.library.util.exception;

/**
 * so 库加载失败
 */
public class SoLoadError extends Error {

    public SoLoadError(Throwable cause) {
        super(cause);
    }
}
