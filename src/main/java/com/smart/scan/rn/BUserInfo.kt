/*
 * Holds a user's profile and VIP membership fields and carries them across four boundaries:
 * Android parcels, Bundles, Gson JSON and React Native maps. Each export method writes the same
 * keys with the same names and hands the nested upgradeVip to its own converter. The init block
 * runs after every construction path, including parcel reads, so uid is replaced from PhoneInfo
 * whenever it arrives null or empty. Any new field must be added to the parcel read order,
 * writeToParcel and each export method together.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject
import com.smart.scan.homepage.home.bean.UpgradeVip
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.library.phone.PhoneInfo

@NotProguard
data class BUserInfo(var uid: String? = "",
                     val userNo: String? = "",
                     val phone: String? = "",
                     val encodePhone: String? = "",
                     val passid: Int = 0,
                     val avatar: String? = "",
                     val nickname: String? = "",
                     val vipPlan: String? = "",
                     val vipStatus: Int = 0,
                     val vipStartDate: String? = "",
                     val vipEndDate: String? = "",
                     val ticket: String? = "",
                     val upgradeVip: UpgradeVip? = null) : Parcelable, IBridgeData {


    /**
     * Reads values in exactly the order writeToParcel writes them: four strings, an int, three
     * strings, an int, three strings, then the parcelable. Reordering either side shifts every
     * later value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(UpgradeVip::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(userNo)
        parcel.writeString(phone)
        parcel.writeString(encodePhone)
        parcel.writeInt(passid)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(vipPlan)
        parcel.writeInt(vipStatus)
        parcel.writeString(vipStartDate)
        parcel.writeString(vipEndDate)
        parcel.writeString(ticket)
        // A null upgradeVip is written as a null marker, so readParcelable on the other side
        // yields null again.
        parcel.writeParcelable(upgradeVip, flags)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("uid", uid)
        bundle.putString("userNo", userNo)
        bundle.putString("phone", phone)
        bundle.putString("encodePhone", encodePhone)
        bundle.putInt("passid", passid)
        bundle.putString("avatar", avatar)
        bundle.putString("nickname", nickname)
        bundle.putString("vipPlan", vipPlan)
        bundle.putInt("vipStatus", vipStatus)
        bundle.putString("vipStartDate", vipStartDate)
        bundle.putString("vipEndDate", vipEndDate)
        bundle.putString("ticket", ticket)
        // When upgradeVip is null the key is still stored, mapped to null, so Bundle readers see
        // it as present.
        bundle.putBundle("upgradeVip", upgradeVip?.toBundle())
        return bundle
    }

    override fun toJsonObject(): JsonObject {
        return JsonObject().also {
            it.addProperty("uid", uid)
            it.addProperty("userNo", userNo)
            it.addProperty("phone", phone)
            it.addProperty("encodePhone", encodePhone)
            it.addProperty("passid", passid)
            it.addProperty("avatar", avatar)
            it.addProperty("nickname", nickname)
            it.addProperty("vipPlan", vipPlan)
            it.addProperty("vipStatus", vipStatus)
            it.addProperty("vipStartDate", vipStartDate)
            it.addProperty("vipEndDate", vipEndDate)
            it.addProperty("ticket", ticket)
            // Unlike toBundle and toRNMap, the key is left out entirely when upgradeVip is null.
            // Null string fields above still appear, since Gson's addProperty stores them as JSON
            // null.
            if (upgradeVip != null) {
                it.add("upgradeVip", upgradeVip.toJsonObject())
            }
        }
    }

    override fun toRNMap(): WritableMap {
        return Arguments.createMap().also {
            it.putString("uid", uid)
            it.putString("userNo", userNo)
            it.putString("phone", phone)
            it.putString("encodePhone", encodePhone)
            it.putInt("passid", passid)
            it.putString("avatar", avatar)
            it.putString("nickname", nickname)
            it.putString("vipPlan", vipPlan)
            it.putInt("vipStatus", vipStatus)
            it.putString("vipStartDate", vipStartDate)
            it.putString("vipEndDate", vipEndDate)
            it.putString("ticket", ticket)
            // The nested map is built only when upgradeVip exists; otherwise null is passed to
            // putMap under the same key.
            it.putMap("upgradeVip", upgradeVip?.toRNMap())
        }
    }

    /**
     * Kotlin runs this block as part of the primary constructor, and the parcel constructor
     * delegates to it, so both paths get the fallback. For example, BUserInfo(uid = "") ends with
     * uid set to PhoneInfo.getWlbUid(). uid is the only var property, which is what lets this
     * block reassign it.
     */
    init {
        // Fall back to the device-level uid when none was given
        if (uid.isNullOrEmpty()) {
            uid = PhoneInfo.getWlbUid()
        }
    }


    /**
     * The companion is named CREATOR so Android's parcel machinery can find it as a static field.
     * newArray returns an array of nulls that the machinery fills in afterwards.
     */
    companion object CREATOR : Parcelable.Creator<BUserInfo> {
        override fun createFromParcel(parcel: Parcel): BUserInfo {
            return BUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<BUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
