/*
 * Receives editor player callbacks for the overlay activity, logs them, and copies the play state
 * and progress type onto the activity. If playback starts while the activity's isPlaying flag is
 * set, it schedules PausePlayerRunnable on the activity's main handler 300 ms later, which pauses,
 * rewinds and clears the flag. Errors go to LogFacade; progress, frame size and waiting events are
 * ignored.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

class PlayerEventListener(internal val activity: OverlayActivity) : EditorCallback {

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(OverlayActivity::class.java, "onStateChange: $state")
        activity.playerState = state
        // 延迟300ms后暂停并将游标归位
        if (state == PlayState.Playing && activity.isPlaying) {
            activity.mainHandler.postDelayed(PausePlayerRunnable(this), 300)
        }
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(OverlayActivity::class.java, "setProgressType: $progressType")
        activity.progressState = progressType
    }

    override fun onMessage(processFile: String) {
        Logger2.info(OverlayActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(OverlayActivity::class.java, "state: $state, data: $data")
    }

    override fun onProgressUpdate(progress: Int, duration: Int) {
    }

    override fun onFrameSize(width: Int, height: Int, rotation: Int) {
    }

    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug(
            "OverlayActivity",
            "onNleError: errcode: $errcode, " +
                    "message: $message"
        )
    }

    override fun onWaiting(waiting: Boolean) {
    }
}
