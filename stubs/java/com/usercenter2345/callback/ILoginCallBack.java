// Stand-in for the usercenter2345 sign-in SDK's ILoginCallBack: only the members this app calls.
package com.usercenter2345.callback;

import com.usercenter2345.library1.model.User;

/**
 * Events of the login screen: its agreement links and the completed sign-in.
 */
public interface ILoginCallBack {
    void onProtocolClick(String url);

    void onPrivacyClick(String url);

    void onOperatorProtocolClick(String title, String url);

    void onPromotionCommitmentLetterClick(String url);

    void onLoginSuccessV4(String ucCookie, String syncCode, String fp, String ticket, User user, int channelId);
}
