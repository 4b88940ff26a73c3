/*
 * Relays editor player callbacks into the co-record preview activity. Editor events, play state
 * and process state are logged and then forwarded to the activity through helper functions.
 * Reaching the Playing state triggers follow-up work: playback is paused again while the play
 * button is still visible, and a start runnable is posted on the activity's handler. When the
 * selected index is 0 or more, a state coroutine also runs on the main thread and a position task
 * is scheduled. Frame size, progress and waiting callbacks are empty, and messages and errors are
 * only logged.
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

class CoRecordPlayerListener(val activity: CoRecordPreviewActivity) : EditorCallback {

    override fun onEditorEvent(progressType: ProgressType) {
        Logger2.info(CoRecordPreviewActivity::class.java, "setProgressType: ${progressType}")
        setProgressType(activity, progressType)
    }

    override fun onFrameSize(width: Int, height: Int, rotation: Int) {
    }

    override fun onMessage(processFile: String) {
        Logger2.info(CoRecordPreviewActivity::class.java, "setProgressFilePath: ${processFile}")
    }

    override fun onPlayerStateChanged(state: PlayState) {
        Logger2.info(CoRecordPreviewActivity::class.java, "onStateChange: ${state}")
        setPlayerState(activity, state)
        if (state == PlayState.Playing) {
            // 播放按钮仍可见时保持暂停状态
            val curPlayView = activity.findViewById<ImageView>(ViewIds.co_record_play)
            if (curPlayView.visibility == View.VISIBLE) {
                getEditorPlayer(activity).pause()
            }
        }
        if (state == PlayState.Playing) {
            // getHandler may return null; in that case the runnable is skipped and nothing reports
            // the skip.
            getHandler(activity)?.post(PreviewStartRunnable(this))
        }
        // A negative selected index, such as -1, skips both the coroutine and the delayed task.
        if (PlayState.Playing == state && getSelectedIndex(activity) >= 0) {
            launchOnMain { PreviewStateCoroutine(this@CoRecordPlayerListener).run() }
            // After 1000 ms, PreviewPositionTask sets the activity's selectedIndex to -1.
            getHandler(activity)?.postDelayed(PreviewPositionTask(this), 1000L)
        }
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
    }

    override fun onProgressStateChanged(state: ProcessState, data: Int) {
        Logger2.info(CoRecordPreviewActivity::class.java, "setProgressState: ${state}, data: ${data}")
        setProgressState(activity, state, data)
    }

    override fun onWaiting(waiting: Boolean) {
    }

    override fun onError(errcode: Int, message: String) {
        LogFacade.editDebug("CoRecordPreviewActivity", "onNleError: errcode: ${errcode}, message: ${message}")
    }

}
