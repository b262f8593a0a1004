/*
 * Gathers app, device and account values into the BAppInfo, BDeviceData and BUserInfo holders, and
 * schedules the discount page. pushDiscount reads its options from JSON params and asks
 * getRetainTime for a delay. It then either waits on a background task or fetches at once. In both
 * paths, RNActivity opens with a "Discount" payload only when fetchDiscount returns data. The
 * object keeps no state, so every call reads current values afresh.
 */
package com.smart.scan.jsbridge

import android.os.Build
import com.google.gson.JsonObject
import com.smart.scan.account.AccountHelper
import com.smart.scan.discount.DiscountData
import com.smart.scan.discount.fetchDiscount
import com.smart.scan.discount.getRetainTime
import com.smart.scan.library.http.UrlUtils
import com.smart.scan.library.phone.PhoneInfo
import com.smart.scan.library.thread.TaskExecutor
import com.smart.scan.library.util.AppInfo
import com.smart.scan.library.util.ICallback
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.StatusBarUtils
import com.smart.scan.os.AppConfig
import com.smart.scan.rn.BAppInfo
import com.smart.scan.rn.BDeviceData
import com.smart.scan.rn.BUserInfo
import com.smart.scan.rn.RNActivity

object BridgeDataProvider {
    @JvmStatic
    fun getAppInfo(): BAppInfo {
        return BAppInfo(
            AppInfo.getChannel(),
            AppInfo.getDeviceId(),
            AppInfo.getVersionCode(),
            AppInfo.getAppId(),
            AppConfig.appName,
            UrlUtils.getEnv()
        )
    }

    @JvmStatic
    fun getDeviceInfo(): BDeviceData {
        // Values are read on each call, mixing PhoneInfo lookups with platform values; the OS name
        // is the fixed literal "android", and release and SDK level come from Build.VERSION.
        return BDeviceData(
            PhoneInfo.getImei(),
            PhoneInfo.getMac(),
            PhoneInfo.getImsi(),
            PhoneInfo.getAndroidId(),
            PhoneInfo.getResolution(),
            PhoneInfo.getWlbUuid(),
            PhoneInfo.getWlbUid(),
            PhoneInfo.getOaid(),
            PhoneInfo.getIccid(),
            "android",
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            PhoneInfo.getBrand(),
            PhoneInfo.getModel(),
            Build.MANUFACTURER,
            StatusBarUtils.getStatusBarHeight()
        )
    }

    @JvmStatic
    fun getUserInfo(): BUserInfo {
        // Some fields use AccountHelper key constants and others literal key strings, so a renamed
        // key must also change here; the VIP status passes 0 as its default.
        return BUserInfo(
            AccountHelper.getString(AccountHelper.KEY_DEVICE_UID),
            AccountHelper.getString("userNo"),
            AccountHelper.getString(AccountHelper.KEY_PHONE),
            AccountHelper.getString("userencodephonenum2345"),
            AccountHelper.getPassId(),
            AccountHelper.getString(AccountHelper.KEY_AVATAR),
            AccountHelper.getString("usernickname2345"),
            AccountHelper.getString("uservipplan2345"),
            AccountHelper.getInt("uservipstatus2345", 0),
            AccountHelper.getString("uservipstartdate"),
            AccountHelper.getString("uservipenddate"),
            AccountHelper.getString(AccountHelper.KEY_TICKET),
            AccountHelper.getUpgradeVip()
        )
    }

    /**
     * Runs as the delayed branch of pushDiscount: a null result ends with nothing opened,
     * otherwise RNActivity opens under statisticsType with tab type, coupon, price and original
     * price.
     */
    private fun requestDiscount(statisticsType: String, tabType: String) {
        fetchDiscount(object : ICallback<DiscountData?> {
            override fun onResult(discountData: DiscountData?) {
                if (null == discountData) {
                    return
                }
                RNActivity
                    .open(statisticsType, JsonObject().also {
                        it.addProperty("pageTag", "Discount")
                        it.addProperty("tabType", tabType)
                        it.addProperty("coupon", discountData.coupon)
                        it.addProperty("price", discountData.price)
                        it.addProperty("originalPrice", discountData.originalPrice)
                    })
            }
        })
    }

    @JvmStatic
    fun pushDiscount(params: JsonObject?) {
        // The third arguments are the defaults: delay unless told otherwise, and empty statistics
        // and tab types.
        val delay = JsonUtils.getBoolean(params, "delay", true)
        val statisticsType = JsonUtils.getString(params, "statisticsType", "")
        val tabType = JsonUtils.getString(params, "tabType", "")
        // A retain time of zero or less cancels the push entirely, even when delay is false.
        val finalDelay = getRetainTime()
        if (finalDelay <= 0) {
            return
        }
        if (delay) {
            // The retain time is scaled by 1000, so a retain time of 5 becomes 5000 for the
            // delayed task.
            TaskExecutor.runInBackgroundDelayed(
                { requestDiscount(statisticsType, tabType) },
                finalDelay * 1000
            )
        } else {
            // This inlines the same callback as requestDiscount, so payload key changes must be
            // made in both places.
            fetchDiscount(object : ICallback<DiscountData?> {
                override fun onResult(discountData: DiscountData?) {
                    if (null == discountData) {
                        return
                    }
                    RNActivity
                        .open(statisticsType, JsonObject().also {
                            it.addProperty("pageTag", "Discount")
                            it.addProperty("tabType", tabType)
                            it.addProperty("coupon", discountData.coupon)
                            it.addProperty("price", discountData.price)
                            it.addProperty("originalPrice", discountData.originalPrice)
                        })
                }
            })
        }
    }
}
