/*
 * Receives frames from the edit engine only to log that one arrived; the picture data is not used.
 */
package com.iqiyi.pizza.videoedit

import com.iqiyi.nle_editengine.editengine.EditEngine_Struct
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener
import com.iqiyi.pizza.log.LogFacade

/**
 * editengine getframe callback
 */
internal object LoggingFrameListener : INLEFrameGetterListener {
    override fun OnGotFramePicture(videoFramePicture: EditEngine_Struct.VideoFramePicture) {
        LogFacade.editInfo("EditorPlayerController", "on get frame picture.")
    }
}
