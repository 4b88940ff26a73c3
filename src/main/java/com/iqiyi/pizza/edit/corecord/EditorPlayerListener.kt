/*
 * Receives editor engine callbacks for the co-record edit screen. Each event is logged, and player
 * state, progress state and editor events are forwarded to the activity. Errors are only logged,
 * and the frame size, waiting and progress-update callbacks do nothing.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

class EditorPlayerListener(private val activity: CoRecordEditActivity) : EditorCallback {

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(CoRecordEditActivity::class.java, "onStateChange: $state")
        activity.setPlayerState(state)
        // Visibility is read on the main thread. If the play button is still showing when the
        // player reports Playing, the player is paused again so playback stays in step with the
        // paused-looking UI.
        launchOnMain {
            if (state == PlayState.Playing && activity.findViewById<ImageView>(ViewIds.co_edit_play).visibility == View.VISIBLE) {
                activity.editorPlayerController.pause()
            }
        }
    }

    override fun onFrameSize(width: Int, height: Int, rate: Int) {
    }

    override fun onWaiting(state: Boolean) {
    }

    override fun onError(errorNo: Int, errorMessage: String) {
        LogFacade.editDebug("CoRecordEditActivity", "onNleError: errcode: $errorNo, message: $errorMessage")
    }

    override fun onProgressUpdate(progress: Int, height: Int) {
    }

    override fun onProgressStateChanged(progressState: ProcessState, data: Int) {
        Logger2.info(CoRecordEditActivity::class.java, "setProgressState: $progressState, data: $data")
        activity.onEditProgress(progressState, data)
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(CoRecordEditActivity::class.java, "setProgressType: $progressType")
        activity.setProgressState(progressType)
    }

    override fun onMessage(filePath: String) {
        Logger2.info(CoRecordEditActivity::class.java, "setProgressFilePath: $filePath")
    }

}
