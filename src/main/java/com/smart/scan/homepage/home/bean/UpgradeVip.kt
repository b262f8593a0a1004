/*
 * Holds one VIP upgrade offer and converts it into each form it travels in: an Android Parcel, a
 * React Native WritableMap, a Bundle and a Gson JsonObject. Each converter writes the same eleven
 * keys, named after the properties. The Parcel constructor and writeToParcel must keep one field
 * order. equals and hashCode are written out by hand because the data-class defaults compare the
 * payTypeList array by reference, not by content.
 */
package com.smart.scan.homepage.home.bean

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.rn.IBridgeData

@NotProguard
data class UpgradeVip(
    var vipPlan: String? = "",
    var vipType: Int = 0,
    var title: String? = "",
    var subTitle: String? = "",
    var price: Double = 0.0,
    var originalPrice: Double = 0.0,
    var priceDesc: String? = "",
    var desc: String? = "",
    var corner: String? = "",
    var payBtn: String? = "",
    var payTypeList: Array<String>? = null,
) : Parcelable, IBridgeData {
    /**
     * Reads fields in exactly the order writeToParcel writes them: string, int, two strings, two
     * doubles, four strings, then the string array; reordering either side shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArray()
    )

    /**
     * Builds the React Native map key by key; a null payTypeList still yields an empty array under
     * "payTypeList" rather than a missing entry, so the JS side always receives an array.
     */
    override fun toRNMap(): WritableMap {
        val map = Arguments.createMap()
        map.putString("vipPlan", vipPlan)
        map.putInt("vipType", vipType)
        map.putString("title", title)
        map.putString("subTitle", subTitle)
        map.putDouble("price", price)
        map.putDouble("originalPrice", originalPrice)
        map.putString("priceDesc", priceDesc)
        map.putString("desc", desc)
        map.putString("corner", corner)
        map.putString("payBtn", payBtn)
        val payTypeListArr = Arguments.createArray()
        payTypeList?.forEach {
            payTypeListArr.pushString(it)
        }
        map.putArray("payTypeList", payTypeListArr)
        return map
    }

    /**
     * Unlike toRNMap and toJsonObject, a null payTypeList is stored here as a null array rather
     * than an empty one.
     */
    override fun toBundle(): Bundle {
        return Bundle().apply {
            putString("vipPlan", vipPlan)
            putInt("vipType", vipType)
            putString("title", title)
            putString("subTitle", subTitle)
            putDouble("price", price)
            putDouble("originalPrice", originalPrice)
            putString("priceDesc", priceDesc)
            putString("desc", desc)
            putString("corner", corner)
            putString("payBtn", payBtn)
            putStringArray("payTypeList", payTypeList)
        }
    }

    override fun toJsonObject(): JsonObject {
        val json = JsonObject()
        json.addProperty("vipPlan", vipPlan)
        json.addProperty("vipType", vipType)
        json.addProperty("title", title)
        json.addProperty("subTitle", subTitle)
        json.addProperty("price", price)
        json.addProperty("originalPrice", originalPrice)
        json.addProperty("priceDesc", priceDesc)
        json.addProperty("desc", desc)
        json.addProperty("corner", corner)
        json.addProperty("payBtn", payBtn)
        // As in toRNMap, a null payTypeList yields an empty JsonArray.
        val payTypeListArr = JsonArray()
        payTypeList?.forEach {
            payTypeListArr.add(it)
        }
        json.add("payTypeList", payTypeListArr)
        return json
    }

    // Compares payTypeList by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UpgradeVip

        if (vipPlan != other.vipPlan) return false
        if (vipType != other.vipType) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (price != other.price) return false
        if (originalPrice != other.originalPrice) return false
        if (priceDesc != other.priceDesc) return false
        if (desc != other.desc) return false
        if (corner != other.corner) return false
        if (payBtn != other.payBtn) return false
        // Copied into a local val so the compiler can smart-cast it to non-null, which it cannot
        // do for the mutable property.
        val payTypeList = this.payTypeList
        // Both null counts as equal, exactly one null as unequal; otherwise an element-by-element
        // comparison decides.
        if (payTypeList != null) {
            val otherPayTypeList = other.payTypeList ?: return false
            if (!payTypeList.contentEquals(otherPayTypeList)) return false
        } else if (other.payTypeList != null) return false

        return true
    }

    /**
     * Mirrors equals by using contentHashCode for the array, so two instances holding separate
     * arrays that both contain ["a","b"] get the same hash, as equals requires.
     */
    override fun hashCode(): Int {
        var result = vipPlan?.hashCode() ?: 0
        result = 31 * result + vipType
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + originalPrice.hashCode()
        result = 31 * result + (priceDesc?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (corner?.hashCode() ?: 0)
        result = 31 * result + (payBtn?.hashCode() ?: 0)
        result = 31 * result + (payTypeList?.contentHashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vipPlan)
        parcel.writeInt(vipType)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeDouble(price)
        parcel.writeDouble(originalPrice)
        parcel.writeString(priceDesc)
        parcel.writeString(desc)
        parcel.writeString(corner)
        parcel.writeString(payBtn)
        parcel.writeStringArray(payTypeList)
    }

    /**
     * Zero means the parcel contains no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android's Parcelable mechanism looks up a static field by that name;
     * newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<UpgradeVip> {
        override fun createFromParcel(parcel: Parcel): UpgradeVip {
            return UpgradeVip(parcel)
        }

        override fun newArray(size: Int): Array<UpgradeVip?> {
            return arrayOfNulls(size)
        }
    }
}
