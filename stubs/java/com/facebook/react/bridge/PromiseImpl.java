// Stand-in for React Native's PromiseImpl: the host's promise, kept for the caller to read.
package com.facebook.react.bridge;

/**
 * Settles once: later resolve or reject calls are ignored. A resolved value stays readable.
 */
public class PromiseImpl implements Promise {
    private volatile boolean mSettled;
    private volatile Object mValue;

    @Override
    public synchronized void resolve(Object value) {
        if (!mSettled) {
            mValue = value;
            mSettled = true;
        }
    }

    /**
     * Code and message are dropped here, unlike React Native's.
     */
    @Override
    public synchronized void reject(String code, String message) {
        if (!mSettled) {
            mSettled = true;
        }
    }

    public Object getValue() {
        return mValue;
    }
}
