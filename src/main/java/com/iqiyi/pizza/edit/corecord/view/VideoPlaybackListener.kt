/*
 * Acts on the fragment's player for trim events. Touches pause and resume it and toggle the
 * fragment's visible flag, a confirmed bar change runs the fragment's applyCut, and a view-size
 * report is only logged.
 */
package com.iqiyi.pizza.edit.corecord.view

import com.iqiyi.pizza.util2.Logger2

internal class VideoPlaybackListener(private val fragment: CoRecordCutFragment) : CoRecordCutFragment.CoRecordCutListener {
    override fun onPlaybackPaused() {
        Logger2.info(CoRecordCutFragment::class.java, "onPreControl")
        fragment.playController?.pause()
        fragment.visible = false
    }

    override fun onPlaybackResumed() {
        Logger2.info(CoRecordCutFragment::class.java, "onPostControl")
        fragment.playController?.resume()
        fragment.visible = true
    }

    override fun onProgressChanged(progress: Float) {
        Logger2.info(CoRecordCutFragment::class.java, "onProgressUpdated: $progress")
        // Maps the progress within the bars to a share of the player's duration. For example, bars
        // at 20 and 70 with progress 45 and a 10 000 ms duration give 5000. That value is passed
        // to setSpeed at most once every 100 ms.
        val p = (progress - fragment.startPos) / (fragment.endPos - fragment.startPos)
        val playPos = p * (fragment.playController?.getDuration() ?: 0)
        Logger2.info(CoRecordCutFragment::class.java, "onProgressUpdated, playPos: $playPos")
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - fragment.lastProgressTime > 100) {
            fragment.lastProgressTime = currentTimeMillis
            fragment.playController?.setSpeed(playPos.toInt())
        }
    }

    override fun onCutBarConfirmed(start: Float, end: Float) {
        Logger2.info(CoRecordCutFragment::class.java, "onCutBarConfirmed: $start, $end")
        fragment.applyCut()
    }

    override fun onViewSizeConfirmed(totalWidth: Int, visibleWidth: Int, scrollDistance: Int) {
        Logger2.info(CoRecordCutFragment::class.java, "onViewSizeConfirmed: totalWidth: $totalWidth, visibleWidth: $visibleWidth, scrollDistance: $scrollDistance")
    }
}
