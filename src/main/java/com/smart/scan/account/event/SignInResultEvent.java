/*
 * Carries a sign-in outcome and a request id.
 */
package com.smart.scan.account.event;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class SignInResultEvent {
    private boolean success;
    private String reqId;

    public String getReqId() {
        return reqId;
    }

    /**
     * Leaves success false and reqId null.
     */
    public SignInResultEvent() {
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Gives an empty request id, not null, so getReqId never returns null for objects built this
     * way.
     */
    public SignInResultEvent(boolean success) {
        this(success, "");
    }



    public SignInResultEvent(boolean success, String reqId) {
        this.success = success;
        this.reqId = reqId;
    }
}
