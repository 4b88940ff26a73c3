/*
 * Wraps the business target of a push: a nested BizParams, a plugin string and a numeric id,
 * parsed from JSON and parcelable. The nested object is written inline into the same parcel, so
 * its layout becomes part of this one's.
 */
package com.iqiyi.pizza.message.push

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExInfo(@SerializedName("biz_params") var bizParams: BizParams? = null,
                  @SerializedName("biz_plugin") var bizPlugin: String? = "",
                  @SerializedName("biz_id") var bizId: Int? = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // A 1 flag comes before the nested fields, and a 0 alone marks bizParams as absent.
            bizParams?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: parcel.writeInt(0)
            writeString(bizPlugin)
            bizId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }


    companion object CREATOR : Parcelable.Creator<ExInfo> {
        override fun createFromParcel(parcel: Parcel): ExInfo {
            with(parcel) {
                // BizParams.CREATOR reads from the current position, so its reads must end exactly
                // where the bizPlugin string begins.
                return ExInfo(
                        bizParams = if (readInt() != 0) BizParams.CREATOR.createFromParcel(this) else null,
                        bizPlugin = readString(),
                        bizId = if (readInt() != 0) readInt() else null
                )
            }
        }

        override fun newArray(size: Int): Array<ExInfo?> {
            return arrayOfNulls(size)
        }
    }
}
