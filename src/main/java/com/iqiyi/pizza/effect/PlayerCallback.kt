/*
 * Receives editor engine events for EffectActivity and mostly stores them on it. Play state,
 * progress type and process state are passed to the activity, errors and file messages are only
 * logged, and frame size, progress and waiting events are ignored.
 */
package com.iqiyi.pizza.effect

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

internal class PlayerCallback(internal val activity: EffectActivity) : EditorCallback {
    override fun onError(code: Int, message: String) {
        LogFacade.editDebug("EffectActivity", "onNleError: errcode: $code, message: $message")
    }

    override fun onFrameSize(width: Int, height: Int, rotation: Int) {
    }

    override fun onProgressUpdate(current: Int, duration: Int) {
    }

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(EffectActivity::class.java, "onStateChange: $state")
        activity.playState = state
        // Once firstLoadDone is set, any switch to Playing posts a PauseRunnable to mainHandler
        // 300 ms later, which pauses playback and rewinds to 0.
        if (state == PlayState.Playing && activity.firstLoadDone) {
            activity.mainHandler.postDelayed(PauseRunnable(this), 300L)
        }
        if (state == PlayState.Complete) {
            // When playback completes, start(false) restarts it, unless an effect is being
            // recorded, in which case it stays complete.
            if (!activity.effectRecording)
                activity.playerController.start(false)
        }
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(EffectActivity::class.java, "setProgressType: $progressType")
        activity.progressState = progressType
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(EffectActivity::class.java, "state: $state, data: $data")
        activity.onProgressStateChanged(state, data)
    }

    override fun onMessage(processFile: String) {
        Logger2.info(EffectActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onWaiting(isWaiting: Boolean) {
    }

}
