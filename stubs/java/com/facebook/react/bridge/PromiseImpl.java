// Stand-in for React Native's PromiseImpl: the host's promise, kept for the caller to read.
package com.facebook.react.bridge;

/**
 * Settles once: later resolve or reject calls are ignored. The value, or the code and message of
 * a rejection, stay readable.
 */
public class PromiseImpl implements Promise {
    private volatile boolean mSettled;
    private volatile boolean mRejected;
    private volatile Object mValue;
    private volatile String mRejectCode;
    private volatile String mRejectMessage;

    @Override
    public synchronized void resolve(Object value) {
        if (!mSettled) {
            mValue = value;
            mSettled = true;
        }
    }

    @Override
    public synchronized void reject(String code, String message) {
        if (!mSettled) {
            mRejectCode = code;
            mRejectMessage = message;
            mRejected = true;
            mSettled = true;
        }
    }

    public boolean isSettled() {
        return mSettled;
    }

    public boolean isRejected() {
        return mRejected;
    }

    public Object getValue() {
        return mValue;
    }

    public String getRejectCode() {
        return mRejectCode;
    }

    public String getRejectMessage() {
        return mRejectMessage;
    }
}
