/*
 * Reads basic facts about a media file: its EXIF rotation in degrees, and its video size, duration
 * and bitrate. These come first from the edit engine's media probe and otherwise from Android's
 * metadata retriever. getMediaInfo falls back to getMetadataInfo when the engine gives no video
 * info, so callers get a PizzaVideoInfo either way.
 */
package com.iqiyi.pizza.videoedit

import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import com.iqiyi.nle_editengine.editengine.NLEGlobal
import java.io.IOException

object MediaUtils {


    /**
     * Returns 90, 180 or 270 for the matching EXIF orientation, and 0 for a null or empty path, an
     * unreadable file, or any other orientation.
     */
    fun getExifRotation(mediaPath: String?):Int {
        var rotation = 0
        if (mediaPath.isNullOrEmpty()) {
            return 0
        }
        try{
            val exif = ExifInterface(mediaPath)
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
            }
        }catch (e: IOException) {
            e.printStackTrace()
        }
        return rotation
    }

    fun getMediaInfo(mediaPath: String):PizzaVideoInfo {
        // Null media info and null video info both lead to the metadata fallback.
        val mediaInfo = NLEGlobal.GetMediaInfo(mediaPath)
        val videoInfo = mediaInfo?.Video_Info
        val pizzaVideoInfo = PizzaVideoInfo()
        if (videoInfo == null) {
            return getMetadataInfo(mediaPath)
        }
        pizzaVideoInfo.supported = videoInfo.Supported
        pizzaVideoInfo.frameRate = videoInfo.FrameRate
        pizzaVideoInfo.width = videoInfo.Width
        pizzaVideoInfo.height = videoInfo.Height
        pizzaVideoInfo.duration = videoInfo.Duration
        pizzaVideoInfo.bitrate = videoInfo.Bitrate
        pizzaVideoInfo.onlyIntraFrame = videoInfo.OnlyIntraFrame
        // The scale mode is stored as the enum's ordinal position, not the enum itself.
        pizzaVideoInfo.scaleMode = videoInfo.ScaleMode.ordinal

        return pizzaVideoInfo
    }

    fun getMetadataInfo(mediaPath: String):PizzaVideoInfo {
        val retriever = MediaMetadataRetriever()
        val pizzaVideoInfo = PizzaVideoInfo()
        try {
            retriever.setDataSource(mediaPath)
            val width: String? = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height: String? = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val duration: String? = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val bitrate: String? = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            // supported is set to 1 before parsing; if a key is missing or not a number, the
            // exception is swallowed and the fields from that one on keep their defaults.
            pizzaVideoInfo.supported = 1
            pizzaVideoInfo.width = width!!.toInt()
            pizzaVideoInfo.height = height!!.toInt()
            pizzaVideoInfo.duration = duration!!.toInt()
            pizzaVideoInfo.bitrate = bitrate!!.toInt()
            pizzaVideoInfo.onlyIntraFrame = 0

        } catch (e: Exception) {
        } finally {
            retriever.release()
        }
        return pizzaVideoInfo
    }

}
