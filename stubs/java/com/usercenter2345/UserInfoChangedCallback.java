// Stand-in for the usercenter2345 sign-in SDK's UserInfoChangedCallback: only the members this app calls.
package com.usercenter2345;

public interface UserInfoChangedCallback {
    void onNicknameChanged(String nickname);

    void onAvatarChanged();

    void onPhoneChanged(String newPhone);

    void onEmailChanged(String newEmail);

    void onPasswordChanged();
}
