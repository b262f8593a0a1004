/*
 * Turns a user-center login into an app session by fetching the server profile through
 * AccountRepository. It then updates AccountHelper, EventBus and the SDK's business-login report
 * according to the outcome. fetchUserInfo serves auto-login and refreshes, completeLogin finishes
 * an interactive login and closes the login screen, and logoutOnServer sends the server sign-out
 * without waiting for it.
 */
package com.smart.scan.account;

import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.account.api.AccountRepository;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.util.ICallback;
import com.smart.scan.os.AppRuntime;
import com.usercenter2345.library1.model.User;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {

    public static void fetchUserInfo() {
        fetchUserInfo(null);
    }
    
    /**
     * On success, the profile is saved, a signed-in event is posted and the SDK is told the
     * business login succeeded, all before the optional callback runs. On failure, local user data
     * is cleared, so a failed refresh signs the user out locally, and the callback gets -1 and
     * "failed" instead of the server's errNo and message. onCompleted is forwarded unchanged.
     */
    public static void fetchUserInfo(@Nullable RequestCallback<UserInfoEntity> callback) {
        AccountRepository.fetchUserInfo(new RequestCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity userInfo) {
                AccountHelper.saveUserInfo(userInfo);
                EventBus.getDefault().post(new SignInResultEvent(true));
                AccountManager.getInstance().reportBusinessLogin(true, true);
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }

            @Override
            public void onFail(int errNo, @Nullable String errorMsg) {
                AccountHelper.clearUserInfo();
                AccountManager.getInstance().reportBusinessLogin(true, false);
                if (callback != null) {
                    callback.onFail(-1, "failed");
                }
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onCompleted();
                }
            }
        });
    }

    /**
     * Calls AccountRepository.logout and ignores its result. Only completion is logged.
     */
    public static void logoutOnServer() {
        AccountRepository.logout(new RequestCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object obj) {
            }
            
            @Override
            public void onFail(int errNo, @Nullable String errorMsg) {
            }
            
            @Override
            public void onCompleted() {
                AppLogger.i("LoginPresenter", "退登，使用设备信息 请求用户信息");
            }
        });
    }
    

    /**
     * Runs after the SDK login has succeeded, and the app session only starts once the profile
     * fetch succeeds. Either way the login screen is closed and the SDK receives !showMsg as its
     * first flag, so showMsg true reports false. resultCallback may be null, and onCompleted does
     * nothing.
     */
    public static void completeLogin(String from, User user, String ticketV4, boolean showMsg, ICallback<Boolean> resultCallback) {
        RequestCallback<UserInfoEntity> userInfoCallback = new RequestCallback<UserInfoEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(UserInfoEntity userInfo) {
                if (showMsg) {
                    ToastCompat.showLong(AppRuntime.getContext().getString(R.string.login_success));
                }

                // The SDK user, the v4 ticket and the server profile are saved together before the
                // event is posted, so subscribers find the stored data.
                AccountHelper.saveLoginUser(user, ticketV4, userInfo);
                EventBus.getDefault().post(new SignInResultEvent(true, from));
                AccountManager.getInstance().finishLogin();
                AccountManager.getInstance().reportBusinessLogin(!showMsg, true);
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }

            @Override
            public void onFail(int errNo, @Nullable String errorMsg) {
                if (showMsg) {
                    ToastCompat.showLong(AppRuntime.getContext().getString(R.string.network_exception));
                }

                // A failed profile fetch clears local user info even though the SDK login
                // succeeded, and the app stays signed out.
                AccountHelper.clearUserInfo();
                AccountManager.getInstance().finishLogin();
                AccountManager.getInstance().reportBusinessLogin(!showMsg, false);
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }
        };

        AccountRepository.fetchUserInfo(userInfoCallback);
    }
}
