/*
 * Every 100 ms, maps the clip start and the player's current position to wave offsets with
 * calcPosition and draws them. It also sends playback back to the clip start once the clip length
 * is exceeded.
 */
package com.iqiyi.pizza.camera.view

import com.iqiyi.pizza.R

class MusicPlaybackWaveTicker internal constructor(private val dialog: MusicCutSheetDialog) : Runnable {
    override fun run() {
        dialog.mediaPlayer?.let {
            val startPos = dialog.clipStartMs
            val nowPos = it.currentPosition
            val startOffset = MusicCutSheetDialog.calcPosition(
                dialog,
                startPos,
                dialog.screenWidth
            )
            val pos = MusicCutSheetDialog.calcPosition(
                dialog,
                nowPos.toLong(),
                dialog.screenWidth
            )
            // The start offset never exceeds the current one, for example while the player is
            // still before the clip start.
            val actualStartOffset: Int =
                if (startOffset > pos) pos else startOffset
            dialog.findViewById<MusicWaveView>(R.id.iv_music_wave)!!.setOffsets(actualStartOffset, pos)

            // Jump back to the clip start once playback passes the clip length.
            if (dialog.durationMs != 3000L) {
                if (nowPos - dialog.clipStartMs > dialog.durationMs) {
                    it.seekTo(dialog.clipStartMs.toInt())
                }
            }
        }

        // Reschedules itself on every run, even when mediaPlayer is null.
        dialog.handler.postDelayed(this, 100)
    }
}
