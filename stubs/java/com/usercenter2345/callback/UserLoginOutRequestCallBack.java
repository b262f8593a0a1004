// Stand-in for the usercenter2345 sign-in SDK's UserLoginOutRequestCallBack: only the members this app calls.
package com.usercenter2345.callback;

public interface UserLoginOutRequestCallBack {
    void onResult(boolean success);

    void onFail(int code, String msg);
}
