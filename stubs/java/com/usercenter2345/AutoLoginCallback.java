// Stand-in for the usercenter2345 sign-in SDK's AutoLoginCallback: only the members this app calls.
package com.usercenter2345;

import com.usercenter2345.library1.model.User;

/**
 * Result of UserCenterSDK.autoLogin. Success type 0 hands over the refreshed account values.
 */
public interface AutoLoginCallback {
    void autoLoginFailResult(int type, String desc);

    void autoLoginResultSuccess(int type, String ucCookie, String fp, String syncCode, String ticket, User user);
}
