// Stand-in for the usercenter2345 sign-in SDK's UserInfoRequestCallBack: only the members this app calls.
package com.usercenter2345.callback;

import com.usercenter2345.library1.model.User;

public interface UserInfoRequestCallBack {
    void onFail(int code, String msg);

    void onSuccess(User user);
}
