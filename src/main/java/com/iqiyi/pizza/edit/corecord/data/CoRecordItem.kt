/*
 * Holds one clip in a co-record list: an optional edit model, a flag for whether the user supplied
 * it, a selection flag and a uuid. It converts to CoRecordVideoEditModel and can go through a
 * Parcel, where writeToParcel and createFromParcel must keep the same field order.
 */
package com.iqiyi.pizza.edit.corecord.data

import android.os.Parcel
import android.os.Parcelable
import com.iqiyi.pizza.data.model.CoRecordVideoEditModel
import com.iqiyi.pizza.data.model.VideoEditModel
import java.util.UUID

data class CoRecordItem(var videoEditModel: VideoEditModel? = null,
                        var fromUser: Boolean = false,
                        var selected: Boolean = false,
                        var uuid: String = UUID.randomUUID().toString()
) : Parcelable {

    /**
     * Calls copy on the edit model instead of sharing the reference, and keeps the same uuid.
     */
    fun copy() = CoRecordItem(videoEditModel?.copy(), fromUser, selected, uuid)

    fun toCoRecordVideoEditModel(): CoRecordVideoEditModel {
        return CoRecordVideoEditModel(
                model = videoEditModel,
                uuid = uuid,
                selected = selected,
                fromUser = fromUser
        )
    }

    companion object CREATOR : Parcelable.Creator<CoRecordItem> {
        override fun createFromParcel(parcel: Parcel) =
                CoRecordItem(
                        if (parcel.readInt() != 0) VideoEditModel.CREATOR.createFromParcel(parcel) else null,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<CoRecordItem>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        videoEditModel?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (fromUser) 1 else 0)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(uuid)
    }
}
