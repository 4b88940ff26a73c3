/*
 * Describes one media clip being edited: its kind, source path, size, time and cut range,
 * rotation, speed, bitrate, fades, selection and thumbnail. It can be passed between Android
 * components through Parcel and stored through Java serialization. writeToParcel and
 * Creator.createFromParcel must stay in step on field order and types. createFromPath builds a
 * video clip from a file's probed media info.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.iqiyi.pizza.util.setPlaySpeedLevel
import com.iqiyi.pizza.videoedit.MediaUtils
import com.iqiyi.pizza.videoedit.PizzaVideoInfo
import java.io.Serializable

data class VideoEditModel(
        var id: Long = -1,
        var type: Int = TYPE_UNKNOWN,
        var path: String? = null,
        var width: Int = 0,
        var height: Int = 0,
        var startTime: Long = 0,
        var stopTime: Long = 0,
        var cutStart: Long = 0,
        var cutEnd: Long = 0,
        var duration: Long = 0,
        var angel: Int = 0,
        var playSpeed: Double = 1.0,
        var bitrate: Int = 0,
        var fadeInTime: Int = 0,
        var fadeOutTime: Int = 0,
        var selectedIndex: Int = 0,
        var supported: Int? = null,
        var thumbnailPath: String = ""
) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in declaration order, each with a fixed-width write; createFromParcel reads
     * them back in exactly this sequence, so adding, removing or reordering a field means changing
     * both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeInt(type)
            writeString(path)
            writeInt(width)
            writeInt(height)
            writeLong(startTime)
            writeLong(stopTime)
            writeLong(cutStart)
            writeLong(cutEnd)
            writeLong(duration)
            writeInt(angel)
            writeDouble(playSpeed)
            writeInt(bitrate)
            writeInt(fadeInTime)
            writeInt(fadeOutTime)
            writeInt(selectedIndex)
            // A presence flag precedes the optional value
            supported?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(thumbnailPath)
        }
    }

    class Creator : Parcelable.Creator<VideoEditModel> {
        override fun newArray(size: Int): Array<VideoEditModel?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): VideoEditModel {
            return source.run {
                VideoEditModel().apply {
                    id = readLong()
                    type = readInt()
                    path = readString()
                    width = readInt()
                    height = readInt()
                    startTime = readLong()
                    stopTime = readLong()
                    cutStart = readLong()
                    cutEnd = readLong()
                    duration = readLong()
                    angel = readInt()
                    playSpeed = readDouble()
                    bitrate = readInt()
                    fadeInTime = readInt()
                    fadeOutTime = readInt()
                    selectedIndex = readInt()
                    // Reads the presence flag that writeToParcel wrote. A nonzero flag triggers a
                    // second readInt for the value; zero leaves supported null and consumes
                    // nothing more. For example, 1 then 5 gives 5, and 0 gives null.
                    supported = readInt().takeIf { 0 != it }?.let { readInt() }
                    // thumbnailPath is non-nullable, so the result of readString is asserted
                    // non-null; writeToParcel always writes a string here.
                    thumbnailPath = readString()!!
                }
            }
        }
    }

    companion object {

        const val TYPE_UNKNOWN = -1
        const val TYPE_PIC = 0
        const val TYPE_VIDEO = 1
        const val TYPE_AUDIO = 2
        const val TYPE_COLOR = 3

        /**
         * A null or empty path returns an all-default model (id -1, TYPE_UNKNOWN) without probing
         * any file.
         */
        fun createFromPath(path: String?): VideoEditModel {
            if (path.isNullOrEmpty()) {
                return VideoEditModel()
            }
            var pizzaVideoInfo: PizzaVideoInfo = MediaUtils.getMediaInfo(path!!)
            return VideoEditModel().apply {
                startTime = 0
                width = pizzaVideoInfo.width
                height = pizzaVideoInfo.height
                duration = pizzaVideoInfo.duration.toLong()
                // Stop time and cut end both start at the full duration, so a new clip is selected
                // from 0 to its end.
                stopTime = duration
                cutEnd = duration
                angel = 0
                this.path = path
                type = TYPE_VIDEO
                setPlaySpeedLevel(3)
                bitrate = pizzaVideoInfo.bitrate
                selectedIndex = 0
                supported = pizzaVideoInfo.supported
            }
        }

        @JvmField val CREATOR: Parcelable.Creator<VideoEditModel> = Creator()

        /**
         * A fixed UID keeps Java deserialization of stored models working across builds of this
         * class.
         */
        private const val serialVersionUID: Long = 3564701122440753288L
    }
}
