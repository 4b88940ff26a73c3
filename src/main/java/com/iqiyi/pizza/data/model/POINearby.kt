/*
 * Holds a nearby place parsed by Gson, with its coordinates nested in a Point and its distance
 * kept as a string, and converts it to the flat POI through toPOI. writeToParcel and the parcel
 * constructor share one layout: uid, a flag followed by the Point's own fields, then name,
 * distance, addr and isSelect as 1 or 0.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class POINearby(
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("point")
    var point: Point? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("distance")
    var distance: String? = null,
    @SerializedName("addr")
    var addr: String? = null,
    var isSelect: Boolean = false
) : Parcelable {
    /**
     * When the flag is 1, Point's creator reads its fields straight from the same parcel, so its
     * layout must match Point.writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        uid = parcel.readString(),
        point = if (parcel.readInt() != 0) Point.CREATOR.createFromParcel(parcel) else null,
        name = parcel.readString(),
        distance = parcel.readString(),
        addr = parcel.readString(),
        isSelect = parcel.readInt() != 0
    )

    /**
     * The distance string is parsed as an integer, so "120" becomes 120, while null or text such
     * as "1.2km" becomes 0. Coordinates are null when point is null.
     */
    fun toPOI(): POI {
        return POI(
            uid,
            point?.lat,
            point?.lng,
            name,
            distance?.toIntOrNull() ?: 0,
            addr,
            isSelect
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.let {
            it.writeString(uid)
            point?.let { p ->
                it.writeInt(1)
                // Point's fields are written inline right after flag 1, matching the constructor's
                // createFromParcel call.
                p.writeToParcel(it, 0)
            } ?: run { it.writeInt(0) }
            it.writeString(name)
            it.writeString(distance)
            it.writeString(addr)
            it.writeInt(if (isSelect) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<POINearby> = object : Parcelable.Creator<POINearby> {

            override fun createFromParcel(parcel: Parcel): POINearby {
                return POINearby(parcel)
            }

            override fun newArray(size: Int): Array<POINearby?> {
                return arrayOfNulls(size)
            }
        }
    }
}
