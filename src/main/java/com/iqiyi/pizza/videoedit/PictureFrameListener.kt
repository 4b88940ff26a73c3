/*
 * Forwards engine frames to a FrameCallback, tagging each with the time given at construction
 * rather than any time from the picture.
 */
package com.iqiyi.pizza.videoedit

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener
import com.iqiyi.pizza.util2.Logger2

/**
 * editengine getframe callback
 */
internal class PictureFrameListener(private val callback: FrameCallback, private val frameTime: Int) : INLEFrameGetterListener {

    /**
     * forwards only pictures in RGB32 format
     */
    override fun OnGotFramePicture(videoFramePicture: EditEngine_Struct.VideoFramePicture) {
        Logger2.info(EditorPlayerController::class.java, "videoFramePicture: Video_Type: ${videoFramePicture.Video_Type}")
        // Frames of other picture types are logged but never reach the callback.
        if (videoFramePicture.Video_Type == EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32) {
            // Only the first data plane is passed on.
            callback.onFrame(videoFramePicture.Data[0], videoFramePicture.Width, videoFramePicture.Height, frameTime.toLong())
        }
    }
}
