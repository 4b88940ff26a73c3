/*
 * Forwards trim bar callbacks from VideoCutLayout to the multi-video dialog and its timeline
 * listener. A touch resets the player. Dragging stores the range or seek position on the dialog
 * and seeks. Releasing a range shows its duration and applies it, and lifting the finger resumes
 * playback.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.util2.Logger2

//拖动即时响应
internal class CutBarEventHandler(private val videoCutDialog: MultiVideoCutDialog) : VideoCutLayout.TrimControlListener {

    override fun onTouchStart() {
        videoCutDialog.timelineListener?.reset()
    }

    override fun onRangeDragging(startPos: Float, endPos: Float) {
        videoCutDialog.startPos = startPos
        videoCutDialog.endPos = endPos
        videoCutDialog.updateThumbnailRange(videoCutDialog.startPos, videoCutDialog.endPos)
        Logger2.info(CutBarEventHandler::class.java, "onCutBarChanged seek to: ${videoCutDialog.seekProgress}")
        videoCutDialog.timelineListener?.seek(videoCutDialog.seekProgress)
    }

    override fun onSeekChanged(progress: Float) {
        videoCutDialog.seekProgress = progress
        Logger2.info(CutBarEventHandler::class.java, "onProgressUpdated: ${videoCutDialog.seekProgress}")
        videoCutDialog.timelineListener?.seek(videoCutDialog.seekProgress)
    }

    override fun onRangeDragEnd(startPos: Float, endPos: Float) {
        val start = startPos
        val end = endPos
        // The full bar spans at most 60000 ms, split into 100 units
        val duration = ((if (videoCutDialog.totalDuration < 60000) videoCutDialog.totalDuration / 100 else 600) * (end - start))
        Logger2.info(CutBarEventHandler::class.java, "onCutBarConfirmed, $duration")
        videoCutDialog.showDuration(duration.toInt())
        videoCutDialog.timelineListener?.setRange(start, end)
    }

    override fun onTouchEnd() {
        videoCutDialog.timelineListener?.play()
    }
}
