/*
 * Carries a point of interest whose JSON keys Gson maps by the serialized names, and lets Android
 * pass it between components as a Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order. Each nullable number is preceded by an int flag: 0 for
 * null, 1 for present.
 */
package com.velreren.qyuploader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class POI(
    @SerializedName("uid")
    var uid: String?=null,
    @SerializedName("lat")
    var lat: Double?=null,
    @SerializedName("lng")
    var lng: Double?=null,
    @SerializedName("name")
    var name: String?=null,
    @SerializedName("distance")
    var distance: Int?=null,
    @SerializedName("addr")
    var addr: String?=null,
    @SerializedName("isSelect")
    var isSelect: Boolean=false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uid)
        if (lat == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(lat!!)
        }
        if (lng == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(lng!!)
        }
        writeString(name)
        if (distance == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(distance!!)
        }
        writeString(addr)
        // The Boolean is stored as an int, 1 or 0; the reader treats any nonzero value as true.
        writeInt(if(isSelect) 1 else 0)
    }

    class Creator : Parcelable.Creator<POI> {
        /**
         * Each flag int is read before its value, so a null lat consumes one int and a set lat
         * consumes an int then a double.
         */
        override fun createFromParcel(source: Parcel): POI = POI(
            source.readString(),
            if (source.readInt() == 0) null else source.readDouble(),
            if (source.readInt() == 0) null else source.readDouble(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readInt()!=0
        )

        override fun newArray(size: Int): Array<POI?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<POI> = Creator()
    }
}
