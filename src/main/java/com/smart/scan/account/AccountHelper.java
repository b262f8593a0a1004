/*
 * Stores the signed-in user's account data in the "account" key-value store through static
 * helpers. Being logged in simply means a non-empty ticket is stored. A login goes saveLoginUser,
 * then saveUserInfo, then saveUpgradeVip. A change of passid clears the old ticket and phone
 * before the new profile is written, and a null profile clears everything.
 */
package com.smart.scan.account;

import android.text.TextUtils;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.homepage.home.bean.UpgradeVip;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.util.AesUtils;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.usercenter2345.library1.model.User;

public class AccountHelper {
    public static final String KEY_DEVICE_UID = "deviceUid";
    public static final String KEY_USER_NO = "userNo";
    private static final String KEY_PASS_ID = "userpassid2345";
    public static final String KEY_NICKNAME = "usernickname2345";
    public static final String KEY_AVATAR = "useravatar2345";
    public static final String KEY_PHONE = "userphone2345";
    public static final String KEY_ENCODED_PHONE = "userencodephonenum2345";
    public static final String KEY_VIP_PLAN = "uservipplan2345";
    public static final String KEY_VIP_STATUS = "uservipstatus2345";

    public static final String KEY_VIP_START_DATE = "uservipstartdate";
    public static final String KEY_VIP_END_DATE = "uservipenddate";

    /**
     * Also used as a key in GlobalParams, which clearUserInfo clears alongside the stored value.
     */
    public static final String KEY_TICKET = "Scan-Ticket";

    public static final String KEY_UPGRADE_VIP = "upgradeVip";

    private static final String PREFS_NAME = "account";

    /**
     * getString yields "" for a missing key, so an absent ticket counts as logged out.
     */
    public static boolean isLoggedIn() {
        String ticket = getString(KEY_TICKET);
        return !TextUtils.isEmpty(ticket);
    }

    /**
     * Removes every key this class writes, the phone pair included, plus the ticket held in
     * GlobalParams.
     */
    public static void clearUserInfo() {
        removeValue(KEY_DEVICE_UID);
        removeValue(KEY_USER_NO);
        clearPhone();
        removeValue(KEY_PASS_ID);
        removeValue(KEY_NICKNAME);
        removeValue(KEY_AVATAR);
        removeValue(KEY_VIP_PLAN);
        removeValue(KEY_VIP_STATUS);
        removeValue(KEY_VIP_START_DATE);
        removeValue(KEY_VIP_END_DATE);
        removeValue(KEY_TICKET);
        removeValue(KEY_UPGRADE_VIP);
        GlobalParams.removeParam(KEY_TICKET);
    }

    public static boolean hasPhone() {
        String phone = AccountHelper.getString(KEY_PHONE);
        return !TextUtils.isEmpty(phone);
    }

    /**
     * Returns 0 when no user has been saved.
     */
    public static int getPassId() {
        return getInt(KEY_PASS_ID, 0);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return KeyValueUtils.getBoolean(PREFS_NAME, key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return KeyValueUtils.getInt(PREFS_NAME, key, defValue);
    }

    public static String getString(String key) {
        return KeyValueUtils.getString(PREFS_NAME, key, "");
    }

    private static boolean hasKey(String key) {
        return KeyValueUtils.contains(PREFS_NAME, key);
    }

    /**
     * True only for status 1; any exception while reading counts as not VIP.
     */
    public static boolean isVip() {
        try {
            return getInt(KEY_VIP_STATUS, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike isVip, status 2 also counts here.
     */
    public static boolean isVipValid() {
        int vipStatus = getInt(KEY_VIP_STATUS, 0);
        return vipStatus == 1 || vipStatus == 2;
    }

    public static void clearPhone() {
        removeValue(KEY_PHONE);
        removeValue(KEY_ENCODED_PHONE);
    }

    /**
     * The profile is always saved. Ticket and phone are stored only when the login User and the
     * profile share a passid. On a mismatch, no ticket is written by this call.
     */
    public static void saveLoginUser(User user, String ticket, UserInfoEntity entity) {
        saveUserInfo(entity);
        if (user != null && entity != null && user.getPassid() == entity.getPassid()) {
            putString(KEY_TICKET, ticket);
            savePhone(user.getPhone());
        }
    }

    /**
     * The passid check must come before putInt overwrites KEY_PASS_ID. Switching from passid 100
     * to 200 drops the old ticket and phone. Because putString skips nulls, a null field in the
     * entity leaves the earlier stored value in place.
     */
    public static void saveUserInfo(UserInfoEntity entity) {
        if (entity == null) {
            clearUserInfo();
        } else {
            if (getPassId() != entity.getPassid()) {
                removeValue(KEY_TICKET);
                clearPhone();
            }
            putString(KEY_DEVICE_UID, entity.getUid());
            putString(KEY_USER_NO, entity.getUserNo());
            putInt(KEY_PASS_ID, entity.getPassid());
            putString(KEY_NICKNAME, entity.getNickname());
            putString(KEY_AVATAR, entity.getAvatar());
            putString(KEY_VIP_PLAN, entity.getVipPlan());
            putInt(KEY_VIP_STATUS, entity.getVipStatus());
            putString(KEY_VIP_START_DATE, entity.getVipStartDate());
            putString(KEY_VIP_END_DATE, entity.getVipEndDate());
            saveUpgradeVip(entity.getUpgradeVip());
        }
    }

    public static void savePhone(String phone) {
        // An empty or "0" phone stores empty strings rather than removing the keys, so hasPhone
        // reports false.
        if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
            putString(KEY_PHONE, "");
            putString(KEY_ENCODED_PHONE, "");
        } else {
            putString(KEY_PHONE, phone);
            // Keeps both the plain number and an AES-encrypted copy.
            String encoded = AesUtils.encrypt(phone);
            putString(KEY_ENCODED_PHONE, encoded);
        }
    }

    /**
     * Reads back the JSON written by saveUpgradeVip.
     */
    public static UpgradeVip getUpgradeVip() {
        String json = getString(KEY_UPGRADE_VIP);
        return JsonUtils.fromJson(json, UpgradeVip.class);
    }

    public static void saveUpgradeVip(UpgradeVip upgradeVip) {
        if (upgradeVip == null) {
            removeValue(KEY_UPGRADE_VIP);
        } else {
            String json = JsonUtils.toJson(upgradeVip);
            putString(KEY_UPGRADE_VIP, json);
        }
    }

    public static void removeValue(String key) {
        KeyValueUtils.remove(PREFS_NAME, key);
    }

    public static void putInt(String key, int value) {
        KeyValueUtils.putInt(PREFS_NAME, key, value);
    }

    /**
     * Null values are ignored and the existing entry is kept; use removeValue to clear a key.
     */
    public static void putString(String key, String value) {
        if (value == null) {
            return;
        }
        KeyValueUtils.putString(PREFS_NAME, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        KeyValueUtils.putBoolean(PREFS_NAME, key, value);
    }

}
