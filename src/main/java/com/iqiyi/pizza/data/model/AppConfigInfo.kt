/*
 * Holds app configuration that Gson fills from the JSON keys named in each @SerializedName, and
 * carries it between Android components as a Parcelable; it is also marked Serializable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order and with the
 * same encoding. Booleans travel as 0/1 ints, and each nullable number is an int presence flag
 * followed by the value only when the flag is 1. Adding, removing or reordering a constructor
 * field means changing both methods together, or every later read lands on the wrong value.
 */
package com.iqiyi.pizza.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * positivePlayProgress defaults to null, but it sits between required parameters, so the
 * positional call in createFromParcel still has to pass it explicitly.
 */
data class AppConfigInfo(
        val android: Boolean,
        val ios: Boolean,
        @SerializedName("player_orientation")
        val playerOrientation: String,

        @SerializedName("privacy_policy_ver")
        var policyVersion: String,

        @SerializedName("android_cache_size")
        val videoCacheSize: String?,

        @SerializedName("cache_size_4G")
        val cellNetCacheSize: String?,

        @SerializedName("cache_size_h265")
        var h265CacheSize: String?,

        @SerializedName("check_in_popup_flag")
        var popupFlag: Int,
        @SerializedName("check_in_popup_image_url")
        var popupUrl: String,

        @SerializedName("check_in_homepage_flag")
        var homepageFlag: Int,
        @SerializedName("check_in_homepage_first_image_url")
        var firstHomepageUrl: String,
        @SerializedName("check_in_homepage_second_image_url")
        var secondHomepageUrl: String,

        @SerializedName("positive_play_progress")
        var positivePlayProgress: Float? = null,

        @SerializedName("shoot_mode_level")
        var shootModeLevel: Int,

        @SerializedName("shoot_tab_selected")
        var shootTabSelected: Int,

        @SerializedName("home_tab_selected")
        var homeTabSelected: Int,

        @SerializedName("camera_filter_index")
        var cameraFilterIndex: Int,

        @SerializedName("camera_beauty_face")
        var cameraBeautyFace: Int,

        @SerializedName("camera_thin_face")
        var cameraThinFace: Int,

        @SerializedName("camera_use_default_params")
        var cameraUseDefaultParams: Boolean,

        @SerializedName("upload_policy")
        var useUploadSlicing: Int,

        @SerializedName("upload_concurrency")
        var uploadConcurrency: Int,

        @SerializedName("android_set_enable_store_cdnurl")
        var enableStoreCdnUrl: Int?,

        @SerializedName("android_set_preload_parallel_count")
        var preloadParallelCount: Int?) : Serializable, Parcelable {
    companion object {
        const val SWIPE_HORIZONTAL = "hor"
        const val SWIPE_VERTICAL = "ver"
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppConfigInfo> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Arguments are read strictly in writeToParcel's order. For positivePlayProgress,
                // a stored 0 yields null with no float consumed, while 1 followed by 0.5f yields
                // 0.5f.
                AppConfigInfo(
                        readInt() != 0,
                        readInt() != 0,
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readInt(),
                        readString(),
                        readInt(),
                        readString(),
                        readString(),
                        if (readInt() != 0) readFloat() else null,
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt() != 0,
                        readInt(),
                        readInt(),
                        if (readInt() != 0) readInt() else null,
                        if (readInt() != 0) readInt() else null
                )
            }

            // Returns a null-filled array of the requested size for the framework to populate.
            override fun newArray(size: Int): Array<AppConfigInfo?> = arrayOfNulls(size)
        }
    }

    // Zero means the parcel holds no special objects such as file descriptors.
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Booleans become 1 or 0; the reader treats any nonzero int as true.
        writeInt(if (android) 1 else 0)
        writeInt(if (ios) 1 else 0)
        writeString(playerOrientation)
        writeString(policyVersion)
        writeString(videoCacheSize)
        writeString(cellNetCacheSize)
        writeString(h265CacheSize)
        writeInt(popupFlag)
        writeString(popupUrl)
        writeInt(homepageFlag)
        writeString(firstHomepageUrl)
        writeString(secondHomepageUrl)
        // The presence flag lets the reader know whether a float follows. The !! is needed because
        // Kotlin cannot smart-cast a mutable var property after the null check.
        if (positivePlayProgress != null) {
            writeInt(1)
            writeFloat(positivePlayProgress!!)
        } else {
            writeInt(0)
        }
        writeInt(shootModeLevel)
        writeInt(shootTabSelected)
        writeInt(homeTabSelected)
        writeInt(cameraFilterIndex)
        writeInt(cameraBeautyFace)
        writeInt(cameraThinFace)
        writeInt(if (cameraUseDefaultParams) 1 else 0)
        writeInt(useUploadSlicing)
        writeInt(uploadConcurrency)
        // Same flag-then-value scheme as positivePlayProgress, applied to an Int.
        if (enableStoreCdnUrl != null) {
            writeInt(1)
            writeInt(enableStoreCdnUrl!!)
        } else {
            writeInt(0)
        }
        // This is the last value written, so it must stay the last one read in createFromParcel.
        if (preloadParallelCount != null) {
            writeInt(1)
            writeInt(preloadParallelCount!!)
        } else {
            writeInt(0)
        }
    }
}
