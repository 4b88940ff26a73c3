/*
 * Forwards video editor callbacks to FeedPublishActivity. Every callback with a body logs its
 * event. Playback state, process state and editor events then drive the activity. Errors and file
 * messages are only logged, and the progress, waiting and frame-size callbacks are ignored.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.videoedit.EditorCallback
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType

class FeedPublishVideoListener(private val activity: FeedPublishActivity) : EditorCallback {

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(FeedPublishActivity::class.java, "onStateChange: $state")
        // Only the Playing state acts: the player is paused at once and the activity is asked to
        // prepare the cover. Every other state is only logged.
        when (state) {
            PlayState.Playing -> {
                activity.getEditorPlayer().pause()
                activity.prepareCover()
            }
            else -> {
            }
        }
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(FeedPublishActivity::class.java, "state: $state, data: $data")
        // The raw state and its integer payload are handed on unchanged, so the activity alone
        // decides what the number means.
        activity.handleEditorState(state, data)
    }

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(FeedPublishActivity::class.java, "setProgressType: $progressType")
        activity.setProgressState(progressType)
    }

    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug("FeedPublishActivity", "onNleError: errcode: $errcode, message: $message")
    }

    override fun onMessage(processFile: String) {
        Logger2.info(FeedPublishActivity::class.java, "setProgressFilePath: $processFile")
    }

    override fun onProgressUpdate(progress: Int, total: Int) {

    }

    override fun onWaiting(waiting: Boolean) {

    }

    override fun onFrameSize(width: Int, height: Int, pixelRatio: Int) {

    }
}
