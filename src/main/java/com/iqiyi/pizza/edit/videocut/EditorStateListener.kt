/*
 * Receives editor callbacks for the cut screen, logs them and copies the play state and progress
 * type onto the activity. Processing-state changes are passed on to onEditorStateChanged. If
 * playback starts while cut_btn_play is showing, it is paused again on the main thread, so a
 * visible play button always matches a paused player.
 */
package com.iqiyi.pizza.edit.videocut

import android.view.View
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import kotlinx.android.synthetic.main.activity_cut_local_video.*

class EditorStateListener(private val activity: CutLocalVideoActivity) : EditorCallback {

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(CutLocalVideoActivity::class.java, "onStateChange: $state")
        // playerState is set on the calling thread, before the main-thread visibility check.
        activity.playerState = state
        launchOnMain {
            // The button's visibility is read inside launchOnMain, so the check and the pause run
            // on the main thread.
            if (state == PlayState.Playing
                    && activity.cut_btn_play.visibility == View.VISIBLE) {
                activity.editorPlayerController.pause()
            }
        }
    }

    override fun onProgressUpdate(current: Int, total: Int) {
        // ignore
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(CutLocalVideoActivity::class.java, "setProgressType: $progressType")
        activity.progressState = progressType
    }

    override fun onMessage(processFile: String) {
        Logger2.info(CutLocalVideoActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onProgressStateChanged(state: ProcessState, datas: Int) {
        Logger2.info(CutLocalVideoActivity::class.java, "setProgressState: $state, data: $datas")
        // datas is passed on unchanged.
        activity.onEditorStateChanged(state, datas)
    }

    override fun onWaiting(waiting: Boolean) {
        // ignore
    }

    override fun onFrameSize(width: Int, height: Int, roatation: Int) {
        // ignore
    }

    // Errors are only logged and are not passed to the activity.
    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug("CutLocalVideoActivity",
                "onNleError: errcode: $errcode, message: $message")
    }

}
