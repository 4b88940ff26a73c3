/*
 * Describes one overlay item: its kind (one of the TYPE_ constants), source path, size, timing,
 * placement and fades. The class can be passed as Serializable or as a Parcelable, and the Parcel
 * form depends on writeToParcel and CREATOR keeping one shared field order.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OverlayEditModel(
        var type: Int = TYPE_UNKNOWN,
        var path: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var startTime: Long = 0,
        var duration: Long = 0,
        var outputPos: OutputPos? = null,
        var outputStartTime: Long = 0,
        var fadeInTime: Int = 0,
        var fadeOutTime: Int = 0) : Serializable, Parcelable {
    companion object {
        const val TYPE_PIC = 0
        const val TYPE_VIDEO = 1
        const val TYPE_AUDIO = 2
        const val TYPE_COLOR = 3
        const val TYPE_UNKNOWN = -1
        private val serialVersionUID = 3564701122440753188L

        @JvmField val CREATOR: Parcelable.Creator<OverlayEditModel> = object : Parcelable.Creator<OverlayEditModel> {
            override fun newArray(size: Int) = arrayOfNulls<OverlayEditModel>(size)
            override fun createFromParcel(source: Parcel) = with(source) {
                // The arguments are read in exactly the order writeToParcel writes them. Adding,
                // removing or reordering a field must be done in both places, or later values will
                // be read into the wrong fields.
                OverlayEditModel(
                        readInt(),
                        readString(),
                        readInt(),
                        readInt(),
                        readLong(),
                        readLong(),
                        readSerializable() as OutputPos?,
                        readLong(), readInt(), readInt())
            }
        }
    }

    /**
     * Returns 0 because nothing written holds a file descriptor.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeString(path)
        writeInt(width)
        writeInt(height)
        writeLong(startTime)
        writeLong(duration)
        // OutputPos is not Parcelable, so it goes through Java serialization inside the parcel.
        writeSerializable(outputPos)
        writeLong(outputStartTime)
        writeInt(fadeInTime)
        writeInt(fadeOutTime)
    }
}
