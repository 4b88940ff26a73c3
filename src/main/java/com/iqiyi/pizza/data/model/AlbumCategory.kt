/*
 * Holds an album category parsed from JSON, with created_time and modified_time mapped to their
 * own fields, and lets it cross Android Parcels. writeToParcel and createFromParcel must use the
 * same field order: id, name, status flag and value, createTime, modifiedTime.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Class that represents category of albums.
 */
data class AlbumCategory(
    var id: Long,
    var name: String?,
    var status: Int?,
    @SerializedName("created_time")
    var createTime: Long,
    @SerializedName("modified_time")
    var modifiedTime: Long

) : PingbackEntity(), Parcelable {

    /**
     * The entity id is the numeric id as decimal text, so id 42 gives "42".
     */
    override fun getEntityId() = id.toString()

    companion object CREATOR : Parcelable.Creator<AlbumCategory> {
        override fun createFromParcel(parcel: Parcel): AlbumCategory {
            // An int flag comes before status. A nonzero flag means the status int follows. Zero
            // means status is null and nothing more is read for it.
            return AlbumCategory(parcel.readLong(), parcel.readString(), if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }, parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<AlbumCategory?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // A null status writes only the 0 flag, while status 3 writes 1 and then 3.
        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        }?: run { parcel.writeInt(0) }
        parcel.writeLong(createTime)
        parcel.writeLong(modifiedTime)
    }

}
