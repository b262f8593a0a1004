/*
 * Wraps the user-center SDK in a lazily created singleton that the rest of the app uses to sign
 * in, sign out and open account screens. Most public entry points first call ensureInit, which
 * configures the SDK from AppConfig and from the credentials the SDK saved in an earlier session.
 * The same setup registers callbacks for expired sessions, cancelled accounts and profile edits. A
 * successful login stores the ticket in AccountHelper, the SDK and GlobalParams, then hands off to
 * LoginPresenter to fetch the server profile. logout clears local state and posts EventBus events
 * for the screens that show the signed-in state.
 */
package com.smart.scan.account;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.smart.scan.account.event.GetAvatarEvent;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.discount.DiscountCacheKt;
import com.smart.scan.homepage.event.BannerChangedEvent;
import com.smart.scan.homepage.event.ShowDiscountFloatEvent;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.ICallback;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.os.AppConfig;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.rn.RnEventEmitter;
import com.usercenter2345.AutoLoginCallback;
import com.usercenter2345.UcInitCallBack;
import com.usercenter2345.UserAccountCancelCallback;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.UserInfoChangedCallback;
import com.usercenter2345.callback.ILoginCallBack;
import com.usercenter2345.callback.ILoginStatusFailureCallBack;
import com.usercenter2345.callback.UserInfoRequestCallBack;
import com.usercenter2345.callback.UserLoginOutRequestCallBack;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.model.UcLoginType;
import com.usercenter2345.library1.model.User;
import com.usercenter2345.library1.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccountManager {

    private static final String TAG = "AccountManager";
    private static AccountManager sInstance;
    /**
     * Set only after initSdk returns without throwing, so an initialisation that throws is retried
     * by the next caller of ensureInit.
     */
    private boolean isInit = false;

    private AccountManager() {
    }

    /**
     * Creates the single instance on the first call; the constructor is private, so all access
     * goes through here.
     */
    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the SDK configuration and registers its callbacks; only ensureInit calls it. The
     * mobile number comes from AccountHelper, while the v4 sync code, fp and ticket are read from
     * the SDK's own shared preferences, so a returning user's session is given back to the SDK at
     * start-up. The login types offered are phone and WeChat, in that order.
     */
    private void initSdk() {
        UcDefaultConfig.UiOption ucUiOption = new UcDefaultConfig.UiOption()
                .setButtonTextColor(Color.WHITE)
                .setNeedLoginBackIcon(true)
                .setTitleAlignLeft(false);

        String mobile = AccountHelper.getString(AccountHelper.KEY_PHONE);
        List<UcLoginType> loginType = new ArrayList<>();
        loginType.add(UcLoginType.PHONE);
        loginType.add(UcLoginType.WX);

        String syncCodeV4 = DataUtil.getSharePreData(AppRuntime.getContext(), "syncCodeV4");
        String fpV4 = DataUtil.getSharePreData(AppRuntime.getContext(), "fpV4");
        String ticketV4 = DataUtil.getSharePreData(AppRuntime.getContext(), "ticketV4");
        UcDefaultConfig ucConfig = new UcDefaultConfig()
                .setUserCenterInfo(AppConfig.accountMid, AppConfig.getAccountUcAes(), AppConfig.getAccountUcAesIv(), AppConfig.getAccountUcKey())
                .setUserInfoV4(mobile, syncCodeV4, fpV4, ticketV4)
                .setUiOptions(ucUiOption)
                .setAppChannel(AppInfo.getDeviceId())
                .setLogEnable(false)
                .setFastVerifyEnable(false)
                .setNeedRequestPermission(false)
                .setLoginType(loginType)
                .setWeChatId(AppConfig.wxAppId)
                .setAutoRequest(true);


        UserCenterSDK.getInstance().setSaveUserProtocolStatus(false, false);
        // The init result is only logged. A non-success code still lets ensureInit set isInit,
        // because only a thrown exception prevents it.
        UserCenterSDK.getInstance().init((Application) AppRuntime.getContext(), ucConfig, new UcInitCallBack() {
            @Override
            public void initResult(int result, String desc) {
                AppLogger.i(TAG, "UserCenterSDK initResult code:" + result + " ,message:" + desc);
            }

            @Override
            public void permissionRefused() {

            }
        });

        /*
         * 监听用户登录状态失效通知
         * */
        UserCenterSDK.getInstance().setLoginStatusFailureCallBack(new ILoginStatusFailureCallBack() {
            @Override
            public void onStatusFailure(int type, String desc) {
                // An expired session only drops local data and posts a signed-out event. Unlike
                // logout, there is no toast, no server call and no discount reset.
                AccountHelper.clearUserInfo();
                EventBus.getDefault().post(new SignInResultEvent(false));
            }
        });


        UserCenterSDK.getInstance().setAccountCallback(new UserAccountCancelCallback() {
            @Override
            public void onAccountCancel() {
                // A cancelled account goes through the full logout, and then RnEventEmitter
                // notifies the React Native layer.
                logout();
                RnEventEmitter.sendAccountCancel();
            }
        });
        // Profile-change callbacks are registered as part of the same one-time setup.
        listenUserInfoChanges();
    }

    public void openChangePassword() {
        if (!isInit) {
            ensureInit();
        }
        UserCenterSDK.getInstance().toChangePasswordActivity();
    }

    /**
     * Resumes a saved session only when AccountHelper reports a signed-in user; otherwise nothing
     * happens. The callback is set before autoLogin is called, so the SDK's answer reaches it.
     */
    public void autoLogin() {
        if (!isInit) {
            ensureInit();
        }

        AppLogger.i(TAG, "autoLogin: ");
        if (AccountHelper.isLoggedIn()) {
            AppLogger.i(TAG, "本地有 用户信息，用户中心SDK 自动登录");
            UserCenterSDK.getInstance().setAutoLoginCallback(new AutoLoginCallback() {
                @Override
                public void autoLoginFailResult(int type, String desc) {
                    logout();
                }

                @Override
                public void autoLoginResultSuccess(int type, String ucCookie, String fp, String syncCode, String ticket, User user) {
                    // Type 0 is success. The new ticket is written to AccountHelper, to the SDK
                    // and to GlobalParams so later HTTP requests carry it, and then the profile is
                    // fetched again. Type 1 signs the user out, and any other type is ignored.
                    if (type == 0) {
                        AccountHelper.putString(AccountHelper.KEY_TICKET, ticket);
                        UserCenterSDK.getInstance().updateAccountV4(AppRuntime.getContext(), syncCode, fp, ticket, ucCookie);
                        GlobalParams.putParam(AccountHelper.KEY_TICKET,  ticket);
                        LoginPresenter.fetchUserInfo();
                    } else if (1 == type) {
                        logout();
                    }
                }
            });
            // v4
            String ucCookie = DataUtil.getSharePreData(AppRuntime.getContext(), "Cookie");
            // The cookie and v4 credentials that the SDK saved are passed back to it for
            // validation.
            String syncCodeV4 = DataUtil.getSharePreData(AppRuntime.getContext(), "syncCodeV4");
            String fpV4 = DataUtil.getSharePreData(AppRuntime.getContext(), "fpV4");
            String ticketV4 = DataUtil.getSharePreData(AppRuntime.getContext(), "ticketV4");
            UserCenterSDK.getInstance().autoLogin(AppRuntime.getContext(), ucCookie, syncCodeV4, fpV4, ticketV4);
        }
    }

    /**
     * Closes the SDK login screen. LoginPresenter.completeLogin calls it whether the profile fetch
     * succeeds or fails.
     */
    public void finishLogin() {
        UserCenterSDK.getInstance().finishLoginActivity();
    }

    /**
     * Does not call ensureInit, and does nothing unless AccountHelper reports a signed-in user.
     */
    public void openCancelAccount() {
        if (AccountHelper.isLoggedIn()) {
            UserCenterSDK.getInstance().toCancelAccountActivity();
        }
    }

    /**
     * Asks the SDK for the current profile and ignores failures. Only a non-null user with a
     * non-empty avatar URL updates the stored avatar and posts a GetAvatarEvent with getSuccess
     * true and the URL.
     */
    public void refreshUserAvatar() {
        if (!isInit) {
            ensureInit();
        }

        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onFail(int i, String s) {

            }

            @Override
            public void onSuccess(User user) {
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    AccountHelper.putString(AccountHelper.KEY_AVATAR, user.getAvatar());
                    GetAvatarEvent getWechatAvatarCallBackEvent = new GetAvatarEvent();
                    getWechatAvatarCallBackEvent.getSuccess = true;
                    getWechatAvatarCallBackEvent.url = user.getAvatar();
                    EventBus.getDefault().post(getWechatAvatarCallBackEvent);
                }
            }
        });
    }

    public void openBindPhone(Activity activity) {
        if (!isInit) {
            ensureInit();
        }

        UserCenterSDK.getInstance().toBindPhoneActivity(activity);
    }

    public void changeAvatar(Activity activity) {
        if (!isInit) {
            ensureInit();
        }

        UserCenterSDK.getInstance().toChangeAvatar(activity, "");
    }

    /**
     * Returns at once after initSdk has succeeded. Any Throwable from initSdk is printed and
     * swallowed, which leaves isInit false so the next caller tries again; the callers still go on
     * to invoke the SDK method they wanted.
     */
    public void ensureInit() {
        if (isInit) return;

        try {
            initSdk();
            isInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息修改回调，目前能监听到 修改 个人信息 / 修改密码 / 修改手机号 操作之后的回调
     *
     */
    public void listenUserInfoChanges() {
        AppLogger.i(TAG, "initDelay: ");
        UserCenterSDK.getInstance().setUserInfoChangedCallback(new UserInfoChangedCallback() {

            @Override
            public void onNicknameChanged(String nikName) {
            }

            @Override
            public void onAvatarChanged() {
                // The callback carries no new value, so an avatar edit triggers a fresh profile
                // request.
                refreshUserAvatar();
            }

            @Override
            public void onPhoneChanged(String newPhone) {
                AccountHelper.savePhone(newPhone);
            }

            @Override
            public void onEmailChanged(String newEmail) {
            }

            @Override
            public void onPasswordChanged() {
                // A password change ends the session with a full logout, so the user must sign in
                // again.
                logout();
            }
        });
    }


    /**
     * Forwards the app's own login outcome to the SDK. LoginPresenter passes true as the first
     * flag after fetchUserInfo, and passes !showMsg after completeLogin, which is false for the
     * interactive login started here.
     */
    public void reportBusinessLogin(boolean isBusinessLoginRequest, boolean isSuccess) {
        if (!isInit) {
            ensureInit();
        }

        UserCenterSDK.getInstance().onBusinessLoginResult(isBusinessLoginRequest, isSuccess);
    }

    /**
     * Local state is cleared and the UI events are posted before the SDK is told to sign out. Both
     * SDK results are ignored, so the app counts as signed out even if the server call fails.
     * logoutOnServer asks the server to drop the session; it is called before clearUserInfo.
     */
    public void logout() {
        // The toast appears on every logout path, including those triggered by SDK callbacks such
        // as auto-login failure or a password change.
        ToastCompat.showShort("已退出登录");

        LoginPresenter.logoutOnServer();
        AccountHelper.clearUserInfo();
        EventBus.getDefault().post(new SignInResultEvent(false));
        // The discount cache is cleared, and BannerChangedEvent and ShowDiscountFloatEvent(false)
        // are posted alongside the signed-out event.
        DiscountCacheKt.clearDiscountConfig();
        EventBus.getDefault().post(new BannerChangedEvent());
        EventBus.getDefault().post(new ShowDiscountFloatEvent(false));
        UserCenterSDK.getInstance().loginOut(new UserLoginOutRequestCallBack() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        UserCenterSDK.getInstance().signOut();
    }

    /**
     * A no-op result handler used by loginSilently, so the login flow runs with no caller acting
     * on the Boolean result.
     */
    private static void ignoreLoginResult(Boolean aBoolean) {
    }

    public void loginSilently() {
        login(AccountManager::ignoreLoginResult);
    }

    /**
     * The from value travels to the SignInResultEvent that is posted on success; no result
     * callback is given.
     */
    public void login(String from) {
        loginWithCallback(from, null);
    }

    /**
     * Starts login with an empty from value and the given result callback.
     */
    public void login(ICallback<Boolean> iCallback) {
        loginWithCallback("", iCallback);
    }
    
    /**
     * Opens the SDK login screen from the application context. Clicks on the user protocol and
     * privacy links open the app's own pages, while operator protocol and promotion-letter clicks
     * do nothing.
     */
    public void loginWithCallback(String from, ICallback<Boolean> resultCallback) {
        if (!isInit) {
            ensureInit();
        }

        UserCenterSDK.getInstance().toLoginActivity(AppRuntime.getContext(), false, false, new ILoginCallBack() {
            @Override
            public void onProtocolClick(String url) {
                PermissionUtil.openUserProtocol();
            }

            @Override
            public void onPrivacyClick(String url) {
                PermissionUtil.openPrivacyPolicy();
            }

            @Override
            public void onOperatorProtocolClick(String title, String url) {
            }

            @Override
            public void onPromotionCommitmentLetterClick(String url) {
            }

            @Override
            public void onLoginSuccessV4(String ucCookie, String syncCode, String fp, String ticket, User user, int channelId) {
                // Stores the ticket in the same three places as autoLogin, then completeLogin
                // fetches the profile with showMsg true, so toasts are shown and the SDK receives
                // false as its first business-login flag.
                AccountHelper.putString(AccountHelper.KEY_TICKET, ticket);
                UserCenterSDK.getInstance().updateAccountV4(AppRuntime.getContext(), syncCode, fp, ticket, ucCookie);
                GlobalParams.putParam(AccountHelper.KEY_TICKET,  ticket);
                LoginPresenter.completeLogin(from, user, ticket, true, resultCallback);
            }
        });
    }
}
