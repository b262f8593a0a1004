/*
 * Holds eight optional strings and converts them three ways: into a Gson JsonObject keyed by the
 * property names, into a string map with its own key names and no null values, or to and from a
 * Parcel. Every field defaults to an empty string, but each can still be set to null. The parcel
 * write order and the read order in the secondary constructor must stay identical.
 */
package com.smart.scan.camera

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class TmpData(
    var groupType: String? = "",
    var groupName: String? = "",
    var featureName: String? = "",
    var type: String? = "",
    var model: String? = "",
    var unit: String? = "",
    var statisticsType: String? = "",
    var tabType: String? = ""
) : Parcelable {

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing either order
     * alone would put values into the wrong fields. readString may return null, which the nullable
     * types accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Keys are the exact property names. toOriginMap uses different names for the same values.
     */
    fun toJsonObject(): JsonObject {
        val reportObj = JsonObject()
        reportObj.addProperty("groupType", groupType)
        reportObj.addProperty("groupName", groupName)
        reportObj.addProperty("featureName", featureName)
        reportObj.addProperty("type", type)
        reportObj.addProperty("model", model)
        reportObj.addProperty("unit", unit)
        reportObj.addProperty("statisticsType", statisticsType)
        reportObj.addProperty("tabType", tabType)
        return reportObj
    }

    /**
     * Turns each null into an empty string, so the map holds no null values. Every key except
     * tabType differs from the property name, for example groupType is stored under key_group.
     */
    fun toOriginMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            this["key_group"] = groupType ?: ""
            this["key_group_name"] = groupName ?: ""
            this["key_feature_name"] = featureName ?: ""
            this["key_type"] = type ?: ""
            this["key_model"] = model ?: ""
            this["key_unit"] = unit ?: ""
            this["key_statistics_type"] = statisticsType ?: ""
            this["tabType"] = tabType ?: ""
        }
    }

    /**
     * The write order must match the constructor that reads the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupType)
        parcel.writeString(groupName)
        parcel.writeString(featureName)
        parcel.writeString(type)
        parcel.writeString(model)
        parcel.writeString(unit)
        parcel.writeString(statisticsType)
        parcel.writeString(tabType)
    }

    /**
     * Zero marks the parcel contents as holding no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes it as the static CREATOR field that Parcelable
     * deserialization looks up.
     */
    companion object CREATOR : Parcelable.Creator<TmpData> {
        override fun createFromParcel(parcel: Parcel): TmpData {
            return TmpData(parcel)
        }

        override fun newArray(size: Int): Array<TmpData?> {
            return arrayOfNulls(size)
        }
    }

}
