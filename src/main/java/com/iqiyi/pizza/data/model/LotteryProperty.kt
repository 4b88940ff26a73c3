/*
 * Describes one lottery prize from the server's JSON and carries it, decoded picture included,
 * through a Parcel. writeToParcel writes each nullable Int as a 1 or 0 presence flag, followed by
 * the value only when it is present, and Creator reads the same flags in the same order.
 */
package com.iqiyi.pizza.data.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LotteryProperty(

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("image_url")
    var url: String? = null,

    @SerializedName("value")
    var value: Int? = null,

    // The decoded picture (JackpotObserver fills it in) is no field of the server's JSON.
    @Transient
    var image: Bitmap? = null

) : Serializable, Parcelable {

    /**
     * Example: id 5, value null and no image give the ints 1 and 5, then name, description and
     * url, then 0 and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(url)
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value!!)
        } else {
            parcel.writeInt(0)
        }
        // The Bitmap itself is written inline after its flag, so the parcel carries the bitmap and
        // not just the url.
        if (image != null) {
            parcel.writeInt(1)
            image!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LotteryProperty> {
        override fun createFromParcel(parcel: Parcel): LotteryProperty {
            // Kotlin evaluates arguments left to right, so each flag is read just before the value
            // it guards.
            return LotteryProperty(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) Bitmap.CREATOR.createFromParcel(parcel) else null)
        }

        override fun newArray(size: Int): Array<LotteryProperty?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LotteryProperty> = Creator()
    }

}
