/*
 * Turns cut-bar gestures on the timeline into player actions for SingleVideoCutDialog. Before a
 * gesture it pauses the player and turns seek tracking off; afterwards it resumes when
 * viewController.playingState is false and turns tracking back on. Progress drags become throttled
 * seeks, and bar confirmations rerun dispatchCut.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2

class VideoCutControlListener(private val dialog: SingleVideoCutDialog) : SingleVideoCutDialog.ControlListener {

    override fun onPreControl() {
        Logger2.info(SingleVideoCutDialog::class.java, "onPreControl")
        dialog.editorPlayer?.pause()
        dialog.seekEnabled = false
        dialog.editorPlayer?.finish()
    }

    override fun onPostControl() {
        PingbackReporter.reportEditVideo("intercept")
        Logger2.info(SingleVideoCutDialog::class.java, "onPostControl")
        if (dialog.viewController.playingState.value == false) {
            dialog.editorPlayer?.resume()
        }
        dialog.seekEnabled = true
        dialog.editorPlayer?.release()
    }

    /**
     * Inverse of onSeek: with bars 25 to 75, progress 50 maps to half the player duration.
     */
    override fun onProgressUpdated(progress: Float) {
        Logger2.info(SingleVideoCutDialog::class.java, "onProgressUpdated: $progress")
        val seekPos = progress - dialog.startPos
        val modifiedSeekPos = seekPos / (dialog.endPos - dialog.startPos)
        val playPos = modifiedSeekPos * (dialog.editorPlayer?.getDuration() ?: 0)
        Logger2.info(SingleVideoCutDialog::class.java, "onProgressUpdated, playPos: $playPos")
        val now = System.currentTimeMillis()
        // Seeks closer together than 100 ms are dropped.
        if (now - dialog.lastSeekTime > 100) {
            dialog.lastSeekTime = now
            dialog.editorPlayer?.seekTo(playPos.toInt())
        }
    }

    override fun onCutBarConfirmed(leftPos: Float, rightPos: Float) {
        Logger2.info(SingleVideoCutDialog::class.java, "onCutBarConfirmed: $leftPos, $rightPos")
        dialog.dispatchCut()
    }

    override fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int) {
        Logger2.info(SingleVideoCutDialog::class.java, "onViewSizeConfirmed: totalWidth: $totalWidth, visibleWidth: $visibleWidth, " +
                "scrollDistance: $scrollDistance")
        // Videos up to one minute fit the timeline and are not re-cut on size changes.
        if (dialog.isOverOneMinute()) {
            dialog.dispatchCut()
        }
    }

}
