/*
 * Holds the app's package, channel, version, name and environment, and turns these six values into
 * a Bundle, a Gson JsonObject, a React Native WritableMap or a Parcel. The three map forms share
 * one key set. The Parcel form holds only the six raw values, which CREATOR reads back through the
 * Parcel constructor.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class BAppInfo(
    val packageName: String? = "",//app包名

    val channel: String? = "",//渠道

    val appVersionCode: Int = 0,   //App 版本编码

    val appVersionName: String? = "",//app版本名
    val appName: String? = "",
    val env: String? = "",//当前环境
) : Parcelable, IBridgeData {

    /**
     * Returns 0 because only strings and an int are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toBundle(): Bundle {
        return Bundle().apply {
            putString("packageName", packageName)
            putString("channel", channel)
            putInt("appVersionCode", appVersionCode)
            putString("appVersionName", appVersionName)
            // Version code and name go in twice, under the long and the short key, so readers of
            // either key get the same values; the Parcel does not carry these duplicates.
            putInt("appVerCode", appVersionCode)
            putString("appVerName", appVersionName)
            putString("appName", appName)
            putString("env", env)
        }
    }

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            // Gson stores a null string as JSON null rather than dropping the key.
            addProperty("packageName", packageName)
            addProperty("channel", channel)
            addProperty("appVersionCode", appVersionCode)
            addProperty("appVersionName", appVersionName)
            addProperty("appVerCode", appVersionCode)
            addProperty("appVerName", appVersionName)
            addProperty("appName", appName)
            addProperty("env", env)
        }
    }

    override fun toRNMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("packageName", packageName)
            putString("channel", channel)
            putInt("appVersionCode", appVersionCode)
            putString("appVersionName", appVersionName)
            putInt("appVerCode", appVersionCode)
            putString("appVerName", appVersionName)
            putString("appName", appName)
            putString("env", env)
        }
    }

    /**
     * Parcel values are positional, so this write order must match the reads in the Parcel
     * constructor exactly; otherwise every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(channel)
        parcel.writeInt(appVersionCode)
        parcel.writeString(appVersionName)
        parcel.writeString(appName)
        parcel.writeString(env)
    }

    /**
     * readString can return null, so fields built here may be null despite the empty-string
     * defaults.
     */
    constructor(parcel: Parcel) : this(
        packageName = parcel.readString(),
        channel = parcel.readString(),
        appVersionCode = parcel.readInt(),
        appVersionName = parcel.readString(),
        appName = parcel.readString(),
        env = parcel.readString()
    )


    companion object CREATOR : Parcelable.Creator<BAppInfo> {
        override fun createFromParcel(parcel: Parcel): BAppInfo {
            return BAppInfo(parcel)
        }

        override fun newArray(size: Int): Array<BAppInfo?> {
            return arrayOfNulls(size)
        }
    }
}
