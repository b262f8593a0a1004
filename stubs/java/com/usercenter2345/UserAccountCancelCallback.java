// Stand-in for the usercenter2345 sign-in SDK's UserAccountCancelCallback: only the members this app calls.
package com.usercenter2345;

public interface UserAccountCancelCallback {
    void onAccountCancel();
}
