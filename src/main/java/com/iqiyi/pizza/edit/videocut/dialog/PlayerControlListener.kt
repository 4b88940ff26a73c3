/*
 * Maps timeline events from the multi-video dialog onto its editor player. reset pauses and
 * finishes the player. play logs a single-cut or multi-cut click, resumes a paused player, flags a
 * pending refresh and releases the player. seek turns a bar position within the dialog's range
 * into a play time, and setRange and scrollTo trigger the dialog's cut.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2

internal class PlayerControlListener(private val videoCutDialog: MultiVideoCutDialog) : MultiVideoCutDialog.TimelineListener {

    override fun reset() {
        Logger2.info(MultiVideoCutDialog::class.java, "onPreControl")
        videoCutDialog.editorPlayer?.apply {
            pause()
            finish()
        }
    }

    override fun play() {
        if (videoCutDialog.isSingleVideo) {
            //单视频
            PingbackReporter.ClickTracker.clickSingleCut("intercept")
        } else {
            //多视频
            PingbackReporter.ClickTracker.clickMultiCut("intercept")
        }
        Logger2.info(MultiVideoCutDialog::class.java, "onPostControl")
        // Only an explicit false resumes playback; a null value leaves the player untouched.
        if (videoCutDialog.viewController.playingLiveData.value == false) {
            videoCutDialog.editorPlayer?.resume()
        }
        videoCutDialog.pendingRefresh = true
        videoCutDialog.editorPlayer?.release()
    }

    override fun seek(progress: Float) {
        Logger2.info(MultiVideoCutDialog::class.java, "onProgressUpdated: $progress")
        // Example: startPos 20, endPos 60, progress 30 and a duration of 8000 give (10 / 40) *
        // 8000 = 2000. With no player, the duration is 0.
        val playPos = (progress - videoCutDialog.startPos) / (videoCutDialog.endPos - videoCutDialog.startPos) * (videoCutDialog.editorPlayer?.getDuration() ?: 0)
        Logger2.info(SingleVideoCutDialog::class.java, "onProgressUpdated, playPos: $playPos")
        val tick = System.currentTimeMillis()
        // openTime holds the time of the last accepted seek, so calls within 100 ms of it are
        // dropped rather than queued.
        if (tick - videoCutDialog.openTime > 100) {
            videoCutDialog.openTime = tick
            videoCutDialog.editorPlayer?.seekTo(playPos.toInt())
        }
    }

    override fun setRange(start: Float, end: Float) {
        Logger2.info(MultiVideoCutDialog::class.java, "onCutBarConfirmed: $start, $end")
        videoCutDialog.onVideoCut()
    }

    override fun scrollTo(totalWidth: Int, visibleWidth: Int, scrollDistance: Int) {
        Logger2.info(MultiVideoCutDialog::class.java, "onViewSizeConfirmed: totalWidth: $totalWidth, visibleWidth: $visibleWidth, scrollDistance: $scrollDistance")
        // After a scroll the cut is redone only when isOverOneMinute holds.
        if (videoCutDialog.isOverOneMinute()) {
            videoCutDialog.onVideoCut()
        }
    }
}
