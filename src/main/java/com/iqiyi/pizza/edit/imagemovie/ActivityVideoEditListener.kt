/*
 * Forwards editor engine callbacks to ImageVideoEditActivity. Player state, editor events and
 * process state are logged and then handed to the activity's static handlers, while messages and
 * errors are only logged. Waiting, frame size and progress updates are accepted but ignored.
 */
package com.iqiyi.pizza.edit.imagemovie

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

internal class ActivityVideoEditListener(private val activity: ImageVideoEditActivity) : EditorCallback {
    override fun onWaiting(wait: Boolean) {
    }

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(ImageVideoEditActivity::class.java, "onStateChange: $state")
        ImageVideoEditActivity.setPlayerState(activity, state)
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(ImageVideoEditActivity::class.java, "setProgressType: $progressType")
        ImageVideoEditActivity.setProgressState(activity, progressType)
    }

    override fun onMessage(processFile: String) {
        Logger2.info(ImageVideoEditActivity::class.java, "setProgressFilePath: $processFile")
    }

    /**
     * The progress value is passed through unchanged with the state; handleProcessState decides
     * what the pair means.
     */
    override fun onProgressStateChanged(state: ProcessState, progress: Int) {
        Logger2.info(ImageVideoEditActivity::class.java, "setProgressState: $state, data: $progress")
        ImageVideoEditActivity.handleProcessState(activity, state, progress)
    }

    /**
     * Errors go only to the edit debug log; nothing here stops playback or informs the activity.
     */
    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug("ImageVideoEditActivity", "onNleError: errcode: $errcode, message: $message")
    }

    override fun onFrameSize(width: Int, height: Int, rotate: Int) {
    }

    override fun onProgressUpdate(current: Int, total: Int) {
    }

}
