/*
 * Holds a point of interest that Gson fills from JSON and that moves between Android components
 * either as a Parcelable or through Java serialization. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them: uid, lat, lng, name, distance, addr, isSelect. Each
 * nullable number is preceded by an int flag, 1 when present and 0 when null, so a missing value
 * comes back as null rather than 0.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class POI(
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("lat")
    var lat: Double? = null,
    @SerializedName("lng")
    var lng: Double? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("distance")
    var distance: Int? = null,
    @SerializedName("addr")
    var addr: String? = null,
    @SerializedName("isSelect")
    var isSelect : Boolean = false
) : Parcelable, Serializable {
    /**
     * Reads back the flagged layout; for example, a null lat was written as flag 0 alone, so no
     * double is consumed and lng still starts at the right position.
     */
    constructor(parcel: Parcel) : this(
        uid = parcel.readString(),
        lat = if (parcel.readInt() != 0) parcel.readDouble() else null,
        lng = if (parcel.readInt() != 0) parcel.readDouble() else null,
        name = parcel.readString(),
        distance = if (parcel.readInt() != 0) parcel.readInt() else null,
        addr = parcel.readString(),
        isSelect = parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.let {
            it.writeString(uid)
            // The flag goes first because the reader checks it before calling readDouble.
            lat?.let { d ->
                it.writeInt(1)
                it.writeDouble(d)
            } ?: run { it.writeInt(0) }
            lng?.let { d ->
                it.writeInt(1)
                it.writeDouble(d)
            } ?: run { it.writeInt(0) }
            it.writeString(name)
            distance?.let { d ->
                it.writeInt(1)
                it.writeInt(d)
            } ?: run { it.writeInt(0) }
            it.writeString(addr)
            // Boolean is stored as 1 or 0 and read back with != 0.
            it.writeInt(if (isSelect)  1 else 0)
        }
    }

    companion object {

        /**
         * Fixes the Java serialization version, so changing it makes streams written earlier fail
         * to deserialize.
         */
        private const val serialVersionUID = 3564701122440758277L

        @JvmField
        val CREATOR: Parcelable.Creator<POI> = object : Parcelable.Creator<POI> {

            override fun createFromParcel(parcel: Parcel): POI {
                return POI(parcel)
            }

            override fun newArray(size: Int): Array<POI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
