/*
 * Receives editor callbacks for CoverChooseActivity, copying the player state and editor event
 * type into the activity's fields and logging the rest. The main path is playback. When the player
 * reports Playing, a task posted 100 ms later on the activity's main handler pauses the player and
 * then extracts cover frames, so extraction follows the start of playback. Progress, waiting and
 * frame-size callbacks are ignored.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

class CoverEditListener(val activity: CoverChooseActivity) : EditorCallback {
    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(CoverChooseActivity::class.java, "onStateChange: ${state.toString()}")
        activity.playerState = state
        // Once playback starts, pause shortly afterwards and extract the cover frames
        if (activity.playerState == PlayState.Playing) {
            // Each Playing report posts another pause-and-extract task.
            activity.mainHandler.postDelayed(Runnable {
                activity.getEditorPlayerController().pause()
                activity.extractCoverFrames()
            }, 100)
        }
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(CoverChooseActivity::class.java, "setProgressType: ${progressType.toString()}")
        activity.progressState = progressType
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(CoverChooseActivity::class.java, "setProgressState: ${state.toString()}, data: $data")
    }

    override fun onProgressUpdate(percent: Int, totalTime: Int) {
    }

    override fun onWaiting(waiting: Boolean) {
    }

    override fun onFrameSize(x: Int, y: Int, outputFrameRate: Int) {
    }

    override fun onMessage(processFile: String) {
        Logger2.info(CoverChooseActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug("pizza", "onNleError: errcode: $errcode, message: $message")
    }
}
