/*
 * Holds one lottery record with a type, a user id and text parsed from JSON, and makes it
 * Parcelable by writing an int and then two strings, which the Creator reads back in the same
 * order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LotteryRecord(
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("text")
    var text: String = ""
) : Serializable, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(userId)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LotteryRecord> {
        override fun createFromParcel(parcel: Parcel): LotteryRecord {
            // Both strings are asserted non-null, which holds for parcels from writeToParcel
            // because userId and text are non-nullable.
            return LotteryRecord(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LotteryRecord?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LotteryRecord> = Creator()
    }


}
