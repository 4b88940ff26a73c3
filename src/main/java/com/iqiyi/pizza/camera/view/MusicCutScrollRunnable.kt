package com.iqiyi.pizza.camera.view

import com.iqiyi.pizza.ViewIds

/**
 * Scrolls the cut music container to the position of the clip start.
 */
internal class MusicCutScrollRunnable(private val dialog: MusicCutSheetDialog) : Runnable {

    override fun run() {
        with(dialog) {
            // Converts clipStartMs into a pixel offset for screenWidth, so the visible window
            // begins at the clip start.
            findViewById<ObservableHorizontalScrollView>(ViewIds.sv_cut_music_container)!!.scrollX =
                    calcPosition(clipStartMs, screenWidth)
        }
    }
}
