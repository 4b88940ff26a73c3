/*
 * Logs every editor callback it handles. It copies the play state and the editor event type into
 * activity fields and forwards processing progress to onEditorProgress. Errors and file messages
 * are only logged, and the frame size, waiting and position updates do nothing.
 */
package com.iqiyi.pizza.preview

import android.arch.lifecycle.Lifecycle
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

/**
 * 编辑器回调，把播放状态和处理进度转发给 EditPreviewActivity
 */
class PreviewPlayerListener(private val activity: EditPreviewActivity) : EditorCallback {
    override fun onPlayerStateChanged(playState: PlayState) {
        LogFacade.editInfo("EditPreviewActivity", "onStateChange: $playState")
        // The state is stored before the lifecycle check, so playerState reads Playing even when
        // the pause below is issued.
        activity.playerState = playState
        //界面未处于STARTED时收到播放状态，这里进行主动暂停
        if (playState == PlayState.Playing && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.editorPlayerController.pause()
        }
    }

    override fun onEditorEvent(progressType: ProgressType) {
        LogFacade.editInfo("EditPreviewActivity", "setProgressType: $progressType")
        // The event type is stored on the activity as is and is not checked here.
        activity.playbackState = progressType
    }

    override fun onMessage(processFile: String) {
        LogFacade.editInfo("EditPreviewActivity", "setProgressFilePath: $processFile")

    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        LogFacade.editInfo("EditPreviewActivity", "state: $state, data: $data")
        // State and data are passed through unchanged, and onEditorProgress decides what they
        // mean.
        activity.onEditorProgress(state, data)
    }

    override fun onError(errorCode: Int, message: String) {
        // Errors are logged at debug level only and leave the activity's fields untouched.
        LogFacade.editDebug("EditPreviewActivity", "onNleError: errcode: $errorCode, message: $message")
    }

    override fun onProgressUpdate(position: Int, duration: Int) {
    }

    override fun onFrameSize(width: Int, height: Int, rotation: Int) {
    }

    override fun onWaiting(waiting: Boolean) {
    }
}
