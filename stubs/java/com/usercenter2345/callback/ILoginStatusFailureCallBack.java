// Stand-in for the usercenter2345 sign-in SDK's ILoginStatusFailureCallBack: only the members this app calls.
package com.usercenter2345.callback;

/**
 * The signed-in session is no longer valid.
 */
public interface ILoginStatusFailureCallBack {
    void onStatusFailure(int type, String desc);
}
