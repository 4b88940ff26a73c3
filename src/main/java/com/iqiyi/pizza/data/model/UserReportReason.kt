/*
 * Holds one report reason and lets it travel in an Android Parcel. writeToParcel writes the six
 * fields in declaration order, and createFromParcel reads them back in that same order, so both
 * must change together.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable

data class UserReportReason(var addTime: String? = null,
                            var deleted: Int? = null,
                            var id: Int? = null,
                            var modifyTime: String? = null,
                            var parentId: Int? = null,
                            var reason: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addTime)

        // Each nullable Int is written as a 1/0 presence flag, followed by the value only when
        // present; for example id = 5 writes 1 then 5, while null writes just 0.
        if (deleted != null) {
            dest.writeInt(1)
            dest.writeInt(deleted!!)
        } else {
            dest.writeInt(0)
        }

        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id!!)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(modifyTime)

        if (parentId != null) {
            dest.writeInt(1)
            dest.writeInt(parentId!!)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(reason)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserReportReason> = object : Parcelable.Creator<UserReportReason> {
            // Reads each flag and, when it is non-zero, the value after it; the arguments follow
            // the constructor order, matching writeToParcel.
            override fun createFromParcel(source: Parcel) = UserReportReason(
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readString())

            override fun newArray(size: Int): Array<UserReportReason?> {
                return arrayOfNulls(size)
            }
        }
    }
}
