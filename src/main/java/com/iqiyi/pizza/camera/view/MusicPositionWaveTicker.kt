/*
 * Every 100 ms, draws the wave from the clip start to clip start plus cutListener's position.
 * Offsets come from calcPosition with the screen width.
 */
package com.iqiyi.pizza.camera.view

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util2.Logger2

class MusicPositionWaveTicker internal constructor(private val dialog: MusicCutSheetDialog) : Runnable {
    override fun run() {
        dialog.cutListener?.let { cutListener ->
            val startPos = dialog.clipStartMs
            var nowPos = dialog.clipStartMs
            // If reading the position throws, a warning is logged and nowPos stays at the clip
            // start, so both offsets match.
            runCatching {
                nowPos += cutListener.currentPosition
            }.onFailure {
                Logger2.warn(MusicPositionWaveTicker::class.java, "runSafe", it)
            }
            val startOffset = MusicCutSheetDialog.calcPosition(
                dialog,
                startPos,
                dialog.screenWidth
            )
            val pos = MusicCutSheetDialog.calcPosition(
                dialog,
                nowPos,
                dialog.screenWidth
            )
            val actualStartOffset =
                if (startOffset > pos) pos else startOffset
            dialog.findViewById<MusicWaveView>(R.id.iv_music_wave)!!.setOffsets(actualStartOffset, pos)
        }
        // Reschedules itself on every run, even when cutListener is null.
        dialog.handler.postDelayed(this, 100)
    }
}
