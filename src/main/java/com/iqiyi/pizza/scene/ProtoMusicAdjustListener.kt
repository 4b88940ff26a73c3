/*
 * Forwards editor callbacks to the music-adjust activity. Player state and editor events are
 * logged and stored on the activity, export progress is logged and passed to handleExportState,
 * and messages and errors are only logged. Frame size, playback progress and waiting notices are
 * dropped.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

class ProtoMusicAdjustListener(private val activity: ProtoMusicAdjustActivity) : EditorCallback {
    /**
     * Frame size and playback progress are ignored here, so nothing on the activity tracks them
     * through this listener.
     */
    override fun onFrameSize(inputValue1: Int, inputValue2: Int, type: Int) {}
    override fun onProgressUpdate(currentPosition: Int, totalDuration: Int) {}
    // 播放状态回调
    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(ProtoMusicAdjustActivity::class.java, "onStateChange: ${state}")
        activity.playerState = state
    }

    // 进度状态回调
    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(ProtoMusicAdjustActivity::class.java, "setProgressType: $progressType")
        activity.progressState = progressType
    }

    // 进度文件路径回调
    override fun onMessage(processFile: String) {
        Logger2.info(ProtoMusicAdjustActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(ProtoMusicAdjustActivity::class.java, "state: $state, data: $data")
        // The state and data pass through unchanged, so any reaction to export progress must live
        // in handleExportState.
        activity.handleExportState(state, data)
    }

    override fun onError(errcode: Int, message: String) {
        // Errors are only written to the edit debug log; nothing is retried or shown to the user
        // here.
        LogFacade.editDebug("ProtoMusicAdjustActivity", "onNleError: errcode: $errcode, message: $message")
    }

    override fun onWaiting(bStart: Boolean) = Unit
}
