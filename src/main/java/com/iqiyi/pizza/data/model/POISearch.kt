/*
 * Holds a place returned by a search, with coordinates nested in a Location and the address under
 * the JSON key address, and maps it to the flat POI through toPOI. The parcel layout is uid, a
 * flag followed by Location's fields, name, a flag followed by distance, and address; the
 * constructor reads them back in that order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class POISearch(
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("location")
    var location: Location? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("distance")
    var distance: Int? = null,
    @SerializedName("address")
    var address: String? = null
) : Parcelable {
    /**
     * Each flag read decides whether the next value is present, so the constructor stays aligned
     * with writeToParcel even when location or distance is null.
     */
    constructor(parcel: Parcel) : this(
        uid = parcel.readString(),
        location = if (parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null,
        name = parcel.readString(),
        distance = if (parcel.readInt() != 0) parcel.readInt() else null,
        address = parcel.readString()
    )

    /**
     * Unlike POINearby.toPOI, a null distance stays null here, and isSelect keeps POI's default of
     * false.
     */
    fun toPOI(): POI {
        return POI(
            uid = uid,
            lat = location?.lat,
            lng = location?.lng,
            name = name,
            distance = distance,
            addr = address
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.let {
            it.writeString(uid)
            location?.let { l ->
                it.writeInt(1)
                // Location writes its own fields inline, and Location.CREATOR in the constructor
                // reads them back.
                l.writeToParcel(it, 0)
            } ?: run { it.writeInt(0) }
            it.writeString(name)
            distance?.let { d ->
                it.writeInt(1)
                it.writeInt(d)
            } ?: run { it.writeInt(0) }
            it.writeString(address)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<POISearch> = object : Parcelable.Creator<POISearch> {

            override fun createFromParcel(parcel: Parcel): POISearch {
                return POISearch(parcel)
            }

            override fun newArray(size: Int): Array<POISearch?> {
                return arrayOfNulls(size)
            }
        }
    }
}
