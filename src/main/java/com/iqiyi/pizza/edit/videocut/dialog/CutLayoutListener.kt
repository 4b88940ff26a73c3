/*
 * Forwards touch, drag and seek events from a VideoCutLayout trim bar to SingleVideoCutDialog. It
 * writes the new positions into the owner's fields, lets the owner recompute, then relays the
 * event to the owner's controlListener, which is skipped when null.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.util2.Logger2

internal class CutLayoutListener(private val owner: SingleVideoCutDialog)
    : VideoCutLayout.TrimControlListener {
    override fun onTouchStart() {
        owner.controlListener?.onPreControl()
    }

    override fun onRangeDragging(startPos: Float, endPos: Float) {
        owner.startPos = startPos
        owner.endPos = endPos
        // The range is stored on the owner first, so onCutBarConfirmed reads the new values.
        owner.onCutBarConfirmed(owner.startPos, owner.endPos)
        Logger2.info(CutLayoutListener::class.java, "onCutBarChanged seek to: ${owner.seekPos}")
        owner.controlListener?.onProgressUpdated(owner.seekPos)
    }

    override fun onSeekChanged(seekPos: Float) {
        owner.seekPos = seekPos
        Logger2.info(CutLayoutListener::class.java, "onProgressUpdated: ${owner.seekPos}")
        owner.controlListener?.onProgressUpdated(owner.seekPos)
    }

    override fun onRangeDragEnd(startPos: Float, endPos: Float) {
        // For clips under 60000 the multiplier is videoDuration / 100, otherwise 600. For example,
        // duration 30000 gives 300, so a range of 10 to 50 yields 40 * 300 = 12000, while duration
        // 90000 yields 40 * 600 = 24000.
        val delta = (endPos - startPos) * if (owner.videoDuration < 60 * 1000) owner.videoDuration / 100 else 600
        Logger2.info(CutLayoutListener::class.java, "onCutBarConfirmed, $delta")
        owner.showDurationText(delta.toInt())
        owner.controlListener?.onCutBarConfirmed(startPos, endPos)
    }

    override fun onTouchEnd() {
        owner.controlListener?.onPostControl()
    }
}
