/*
 * Observes a pair made of a single-video mode flag and a speed level. A null pair is ignored, and
 * nothing happens unless the mode differs from the dialog's isSingleVideo. On a switch it hides
 * the speed widget, stores the mode and reloads data, and it takes the level only when entering
 * single mode.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.ext.requireView
import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.app.view.SpeedLevelWidget
import com.iqiyi.pizza.ext.requireView
import com.iqiyi.pizza.util.setVisibleOrGone

internal class SpeedLevelObserver(private val videoCutDialog: MultiVideoCutDialog) : Observer<Pair<Boolean, Int>> {

    override fun onChanged(modeLevelPair: Pair<Boolean, Int>?) {
        if (modeLevelPair == null) return
        if (videoCutDialog.isSingleVideo != modeLevelPair.first) {
            videoCutDialog.requireView().findViewById<SpeedLevelWidget>(ViewIds.speed_level_widget).setVisibleOrGone(false)
            videoCutDialog.isSingleVideo = modeLevelPair.first
            if (videoCutDialog.isSingleVideo) {
                videoCutDialog.speedLevel = modeLevelPair.second
                videoCutDialog.initData(true, modeLevelPair.second)
            } else {
                videoCutDialog.initData(false)
            }
        }
    }
}
