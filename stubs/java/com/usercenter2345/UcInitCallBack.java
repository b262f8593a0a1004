// Stand-in for the usercenter2345 sign-in SDK's UcInitCallBack: only the members this app calls.
package com.usercenter2345;

public interface UcInitCallBack {
    void initResult(int result, String desc);

    void permissionRefused();
}
