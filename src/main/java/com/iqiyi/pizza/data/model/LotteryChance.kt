/*
 * Holds one lottery chance read from JSON, with image_url mapped onto imageUrl, and passes it
 * between Android components as a Parcelable; writeToParcel and Creator.createFromParcel must keep
 * the same field order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LotteryChance(
    @SerializedName("image_url")
    var imageUrl: String = "",
    var index: Int,
    var times: Int = 0) : Serializable, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeInt(index)
        parcel.writeInt(times)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LotteryChance> {
        override fun createFromParcel(parcel: Parcel): LotteryChance {
            // Reads the string and the two ints in the order writeToParcel wrote them; the !!
            // holds for parcels from writeToParcel because imageUrl is non-nullable.
            return LotteryChance(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<LotteryChance?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LotteryChance> = Creator()
    }

}
