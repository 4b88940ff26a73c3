/*
 * Forwards editor events into ProtoPreviewActivity. Play state changes are stored in playerState
 * and editor events in playerProgressState, while messages, process state changes and errors are
 * only logged. Progress, waiting and frame-size callbacks are ignored, so the activity learns no
 * position, buffering or frame dimensions from here.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

/**
 * Listens to VideoEdit state change.
 */
class VideoEditStateListener internal constructor(private val activity: ProtoPreviewActivity) : EditorCallback {

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(ProtoPreviewActivity::class.java, "onStateChange: $state")
        // Holds only the latest state; earlier values are overwritten.
        activity.playerState = state
    }

    override fun onProgressUpdate(currentPos: Int, totalDuration: Int) {

    }

    override fun onWaiting(waiting: Boolean) {
    }

    override fun onFrameSize(width: Int, height: Int, rotation: Int) {
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(ProtoPreviewActivity::class.java, "setProgressType: $progressType")
        activity.playerProgressState = progressType
    }

    override fun onMessage(processFile: String) {
        Logger2.info(ProtoPreviewActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(ProtoPreviewActivity::class.java, "state: $state, data: $data")
    }

    /**
     * Errors go through LogFacade's edit log rather than Logger2 and leave activity state
     * untouched.
     */
    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug("ProtoPreviewActivity", "onNleError: errcode: $errcode, message: $message")
    }

}
