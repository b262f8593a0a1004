/*
 * Holds device identifiers, OS and hardware details and the status bar height, and turns them into
 * a Bundle, a Gson JsonObject, a React Native WritableMap or a Parcel. The three map forms share
 * one key set, and each adds a statusBarHeightDp entry derived at call time. The Parcel form
 * carries only the sixteen declared values, which CREATOR reads back in the same order through the
 * Parcel constructor. Adding a field means updating all four writers and the Parcel constructor
 * together.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.os.AppRuntime

@NotProguard
data class BDeviceData(
    val imei: String? = "",
    val mac: String? = "",
    val imsi: String? = "",
    val androidId: String? = "",
    val resolution: String? = "",
    val uuid: String? = "",
    val uid: String? = "",
    val oaid: String? = "",
    val iccid: String? = "",
    val osName: String? = "",
    val osVersion: String? = "",
    val apiLevel: Int = 0,
    val brand: String? = "",
    val model: String? = "",
    val manufacturer: String? = "",
    val statusBarHeight: Int = 0,
) : Parcelable, IBridgeData {

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * String fields may be null, and Bundle keeps a null string as a null entry under its key.
     */
    override fun toBundle(): Bundle {
        return Bundle().apply {
            putString("imei", imei)
            putString("mac", mac)
            putString("imsi", imsi)
            putString("androidId", androidId)
            putString("resolution", resolution)
            putString("uuid", uuid)
            putString("uid", uid)
            putString("oaid", oaid)
            putString("iccid", iccid)
            putString("osName", osName)
            putString("osVersion", osVersion)
            putInt("apiLevel", apiLevel)
            putString("brand", brand)
            putString("model", model)
            putString("manufacturer", manufacturer)
            putInt("statusBarHeight", statusBarHeight)
            // This is not a field. It is converted from the pixel height by DisplayUtils.px2dp,
            // using the context from AppRuntime.getContext(), each time a map is built. So it
            // depends on that context being usable whenever a conversion runs.
            putInt("statusBarHeightDp", DisplayUtils.px2dp(AppRuntime.getContext(), statusBarHeight.toFloat()))
        }
    }

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            addProperty("imei", imei)
            addProperty("mac", mac)
            addProperty("imsi", imsi)
            addProperty("androidId", androidId)
            addProperty("resolution", resolution)
            addProperty("uuid", uuid)
            addProperty("uid", uid)
            addProperty("oaid", oaid)
            addProperty("iccid", iccid)
            addProperty("osName", osName)
            addProperty("osVersion", osVersion)
            addProperty("apiLevel", apiLevel)
            addProperty("brand", brand)
            addProperty("model", model)
            addProperty("manufacturer", manufacturer)
            addProperty("statusBarHeight", statusBarHeight)
            // This is the same derived value as in toBundle, recomputed here rather than cached.
            addProperty("statusBarHeightDp", DisplayUtils.px2dp(AppRuntime.getContext(), statusBarHeight.toFloat()))
        }
    }

    override fun toRNMap(): WritableMap {
        return Arguments.createMap().apply {
            putString("imei", imei)
            putString("mac", mac)
            putString("imsi", imsi)
            putString("androidId", androidId)
            putString("resolution", resolution)
            putString("uuid", uuid)
            putString("uid", uid)
            putString("oaid", oaid)
            putString("iccid", iccid)
            putString("osName", osName)
            putString("osVersion", osVersion)
            putInt("apiLevel", apiLevel)
            putString("brand", brand)
            putString("model", model)
            putString("manufacturer", manufacturer)
            putInt("statusBarHeight", statusBarHeight)
            // A copy read back from a Parcel gets this value again from the restored pixel height,
            // because the dp value itself is never parcelled.
            putInt("statusBarHeightDp", DisplayUtils.px2dp(AppRuntime.getContext(), statusBarHeight.toFloat()))
        }
    }

    /**
     * Order is positional and must mirror the Parcel constructor: eleven strings, then apiLevel,
     * then three strings, then statusBarHeight. Changing only one side shifts every later value,
     * for example reading apiLevel where a string was written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imei)
        parcel.writeString(mac)
        parcel.writeString(imsi)
        parcel.writeString(androidId)
        parcel.writeString(resolution)
        parcel.writeString(uuid)
        parcel.writeString(uid)
        parcel.writeString(oaid)
        parcel.writeString(iccid)
        parcel.writeString(osName)
        parcel.writeString(osVersion)
        parcel.writeInt(apiLevel)
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(manufacturer)
        parcel.writeInt(statusBarHeight)
    }

    /**
     * readString can return null, so string fields restored here may be null even though the
     * defaults are empty strings.
     */
    constructor(parcel: Parcel) : this(
        imei = parcel.readString(),
        mac = parcel.readString(),
        imsi = parcel.readString(),
        androidId = parcel.readString(),
        resolution = parcel.readString(),
        uuid = parcel.readString(),
        uid = parcel.readString(),
        oaid = parcel.readString(),
        iccid = parcel.readString(),
        osName = parcel.readString(),
        osVersion = parcel.readString(),
        apiLevel = parcel.readInt(),
        brand = parcel.readString(),
        model = parcel.readString(),
        manufacturer = parcel.readString(),
        statusBarHeight = parcel.readInt(),
    )


    companion object CREATOR : Parcelable.Creator<BDeviceData> {
        override fun createFromParcel(parcel: Parcel): BDeviceData {
            return BDeviceData(parcel)
        }

        // Returns an array of nulls of the requested size for the caller to fill, as
        // Parcelable.Creator requires.
        override fun newArray(size: Int): Array<BDeviceData?> {
            return arrayOfNulls(size)
        }
    }
}
