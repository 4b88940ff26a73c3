/*
 * Holds an episode's proto item, video, audio, thumbnail and selection state, and @Parcelize
 * generates its Parcelable code.
 */
package com.iqiyi.pizza.scene

import android.os.Parcel
import android.os.Parcelable
import com.iqiyi.pizza.data.model.ProtoItem
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProtoEpisode(
        val protoItem: ProtoItem,
        var videoPath: String?,
        var isInSelectMode: Boolean,
        var isSelected: Boolean,
        var thumbnail: String,
        var actualDuration: Int,
        var audioPath: String?,
        var audioName: String?
) : Parcelable {

    companion object

    fun isUserDefinedVideo(): Boolean {
        // True only when the item is marked user defined and its video file exists.
        return isUserDefined() && hasValidVideo()
    }

    fun hasValidVideo(): Boolean {
        return MediaFileUtils.isFileExists(videoPath)
    }

    fun isUserDefined(): Boolean {
        // This is an exact, case-sensitive string match, so any other value, including null, gives
        // false.
        return protoItem.userDefined == "USER_DEFINED"
    }
}
