/*
 * Carries the business parameters of a push as strings plus an optional numeric sub id. It is read
 * from JSON through the Gson names and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order, because the
 * parcel stores no field names.
 */
package com.iqiyi.pizza.message.push

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BizParams(@SerializedName("biz_params") var bizParams: String? = "",
                     @SerializedName("biz_statistics") var bizStatistics: String? = "",
                     @SerializedName("biz_extend_params") var bizExtendParams: String? = "",
                     @SerializedName("biz_sub_id") var bizSubId: Int? = 0,
                     @SerializedName("biz_dynamic_params") var bizDynamicParams: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(bizParams)
            writeString(bizStatistics)
            writeString(bizExtendParams)
            // A nullable Int is written as a presence flag followed by the value: 5 becomes 1 then
            // 5, and null becomes a single 0.
            bizSubId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(bizDynamicParams)
        }
    }


    companion object CREATOR : Parcelable.Creator<BizParams> {
        override fun createFromParcel(parcel: Parcel): BizParams {
            with(parcel) {
                // Reads the fields in write order. A 0 flag restores bizSubId as null, not as the
                // default 0.
                return BizParams(
                        bizParams = readString(),
                        bizStatistics = readString(),
                        bizExtendParams = readString(),
                        bizSubId = if (readInt() != 0) readInt() else null,
                        bizDynamicParams = readString()
                )
            }
        }

        override fun newArray(size: Int): Array<BizParams?> {
            return arrayOfNulls(size)
        }
    }
}
