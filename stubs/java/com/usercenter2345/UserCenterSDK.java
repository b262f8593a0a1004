// Stand-in for the usercenter2345 sign-in SDK's UserCenterSDK: only the members this app calls.
package com.usercenter2345;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.usercenter2345.callback.ILoginCallBack;
import com.usercenter2345.callback.ILoginStatusFailureCallBack;
import com.usercenter2345.callback.UserInfoRequestCallBack;
import com.usercenter2345.callback.UserLoginOutRequestCallBack;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.model.User;
import com.usercenter2345.library1.util.DataUtil;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * A sign-in service on the device. Its login screen ({@link UcLoginActivity}) signs a phone
 * number in: the account id (passid) is the phone's last nine digits, and each sign-in's ticket is
 * "ticket-&lt;passid&gt;-&lt;uuid&gt;", the form the backend stand-in accepts for /app/user/info; a
 * WeChat auth code signs in the same way. The account is kept in DataUtil's store. Answers that the
 * real service gives over the network are posted to the main thread.
 */
public class UserCenterSDK {
    public static final String TICKET_PREFIX = "ticket-";
    private static final String KEY_COOKIE = "Cookie";
    private static final String KEY_SYNC_CODE = "syncCodeV4";
    private static final String KEY_FP = "fpV4";
    private static final String KEY_TICKET = "ticketV4";
    private static final String KEY_PHONE = "phoneV4";

    private static final UserCenterSDK sInstance = new UserCenterSDK();

    private Handler mMainHandler;
    private Context mContext;
    private UcDefaultConfig mConfig;
    private ILoginStatusFailureCallBack mLoginStatusFailureCallBack;
    private UserAccountCancelCallback mAccountCallback;
    private AutoLoginCallback mAutoLoginCallback;
    private ILoginCallBack mLoginCallBack;
    private WeakReference<Activity> mScreen;

    public static UserCenterSDK getInstance() {
        return sInstance;
    }

    public void setSaveUserProtocolStatus(boolean save, boolean agreed) {
        // the login screen here has no agreement box whose state could be kept
    }

    public void init(Application application, UcDefaultConfig config, UcInitCallBack callBack) {
        mContext = application;
        mConfig = config;
        callBack.initResult(0, "success");
    }

    public void setLoginStatusFailureCallBack(ILoginStatusFailureCallBack callBack) {
        mLoginStatusFailureCallBack = callBack;
    }

    public void setAccountCallback(UserAccountCancelCallback callback) {
        mAccountCallback = callback;
    }

    public void setAutoLoginCallback(AutoLoginCallback callback) {
        mAutoLoginCallback = callback;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        // there are no profile screens here, so no change is ever reported
    }

    public void toLoginActivity(Context context, boolean fastVerify, boolean bindPhone, ILoginCallBack callBack) {
        mLoginCallBack = callBack;
        openScreen(context, UcLoginActivity.MODE_LOGIN);
    }

    public void toCancelAccountActivity() {
        if (mContext != null) {
            openScreen(mContext, UcLoginActivity.MODE_CANCEL_ACCOUNT);
        }
    }

    public void toChangePasswordActivity() {
        // no password screen here: a phone sign-in has no password
    }

    public void toBindPhoneActivity(Activity activity) {
        // no bind screen here: every account is signed in with its phone
    }

    public void toChangeAvatar(Activity activity, String url) {
        // no avatar screen here: accounts keep no avatar
    }

    public void finishLoginActivity() {
        Activity screen = mScreen == null ? null : mScreen.get();
        if (screen != null && !screen.isFinishing()) {
            screen.finish();
        }
    }

    public void updateAccountV4(Context context, String syncCode, String fp, String ticket, String ucCookie) {
        DataUtil.setSharePreData(context, KEY_SYNC_CODE, syncCode);
        DataUtil.setSharePreData(context, KEY_FP, fp);
        DataUtil.setSharePreData(context, KEY_TICKET, ticket);
        DataUtil.setSharePreData(context, KEY_COOKIE, ucCookie);
    }

    /**
     * No ticket: fail. A ticket of this service's form: success type 0 with the account's values
     * (the session is renewed, the ticket keeps its form). Any other ticket has expired: the
     * account is dropped and the login status failure callback is told.
     */
    public void autoLogin(Context context, String ucCookie, String syncCode, String fp, String ticket) {
        Context appContext = context.getApplicationContext();
        post(() -> {
            int passid = passidOfTicket(ticket);
            if (TextUtils.isEmpty(ticket)) {
                if (mAutoLoginCallback != null) {
                    mAutoLoginCallback.autoLoginFailResult(-1, "未登录");
                }
            } else if (passid <= 0) {
                DataUtil.clearSharePreData(appContext);
                if (mLoginStatusFailureCallBack != null) {
                    mLoginStatusFailureCallBack.onStatusFailure(1, "登录已失效");
                }
            } else if (mAutoLoginCallback != null) {
                User user = new User(passid, DataUtil.getSharePreData(appContext, KEY_PHONE), "");
                mAutoLoginCallback.autoLoginResultSuccess(0, ucCookie, fp, syncCode, ticket, user);
            }
        });
    }

    public void requestUserInfoV4(UserInfoRequestCallBack callBack) {
        post(() -> {
            User user = currentUser();
            if (user == null) {
                callBack.onFail(-1, "未登录");
            } else {
                callBack.onSuccess(user);
            }
        });
    }

    public void onBusinessLoginResult(boolean isBusinessLoginRequest, boolean isSuccess) {
        // the real service counts these reports; nothing depends on them here
    }

    public void loginOut(UserLoginOutRequestCallBack callBack) {
        signOut();
        post(() -> callBack.onResult(true));
    }

    public void signOut() {
        if (mContext != null) {
            DataUtil.clearSharePreData(mContext);
        }
    }

    private synchronized void post(Runnable answer) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(answer);
    }

    private void openScreen(Context context, String mode) {
        Intent intent = new Intent(context, UcLoginActivity.class).putExtra(UcLoginActivity.EXTRA_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private User currentUser() {
        if (mContext == null) {
            return null;
        }
        int passid = passidOfTicket(DataUtil.getSharePreData(mContext, KEY_TICKET));
        return passid <= 0 ? null : new User(passid, DataUtil.getSharePreData(mContext, KEY_PHONE), "");
    }

    /**
     * The passid a ticket of this service names, or -1 for any other string.
     */
    static int passidOfTicket(String ticket) {
        if (ticket == null || !ticket.startsWith(TICKET_PREFIX)) {
            return -1;
        }
        try {
            return Integer.parseInt(ticket.substring(TICKET_PREFIX.length()).split("-")[0]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    void onScreenCreated(Activity screen) {
        mScreen = new WeakReference<>(screen);
    }

    /**
     * The phone to offer on the login screen: the account's, else the one the app last knew.
     */
    String lastPhone() {
        String phone = mContext == null ? "" : DataUtil.getSharePreData(mContext, KEY_PHONE);
        if (TextUtils.isEmpty(phone) && mConfig != null) {
            phone = mConfig.getMobile();
        }
        return phone;
    }

    ILoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    /**
     * Signs a WeChat user in from the auth code WeChat answered with: the account id is derived
     * from the code, and the account goes to the login callback as a phone sign-in's does.
     */
    public void loginByWechatCode(Context context, String code) {
        if (!TextUtils.isEmpty(code)) {
            signIn(context, (code.hashCode() & 0x7fffffff) % 1_000_000_000 + 1, "");
        }
    }

    void signIn(Context context, String phone) {
        signIn(context, Integer.parseInt(phone.substring(phone.length() - 9)), phone);
    }

    /**
     * Signs the account in and hands it to the login callback; the app closes the screen with
     * finishLoginActivity once it has the user.
     */
    private void signIn(Context context, int passid, String phone) {
        String ticket = TICKET_PREFIX + passid + "-" + UUID.randomUUID();
        String ucCookie = "uc-" + passid;
        String syncCode = "sync-" + passid;
        String fp = "fp-" + passid;
        updateAccountV4(context, syncCode, fp, ticket, ucCookie);
        DataUtil.setSharePreData(context, KEY_PHONE, phone);
        ILoginCallBack callBack = mLoginCallBack;
        mLoginCallBack = null;
        if (callBack == null) {
            finishLoginActivity();
        } else {
            callBack.onLoginSuccessV4(ucCookie, syncCode, fp, ticket, new User(passid, phone, ""), 0);
        }
    }

    /**
     * Drops the account, closes the screen and tells the app the account is gone.
     */
    void cancelAccount(Context context) {
        DataUtil.clearSharePreData(context);
        finishLoginActivity();
        post(() -> {
            if (mAccountCallback != null) {
                mAccountCallback.onAccountCancel();
            }
        });
    }
}
