/*
 * Hides the volume progress bar each time the observed event fires; the Void payload carries no
 * data.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.player.volume.VolumeProgressBar
import com.iqiyi.pizza.util.setVisibleOrGone

class VolumeVisibilityObserver(
        val activity: MainActivity
): Observer<Void> {
    override fun onChanged(t: Void?) {
        val progressBar = activity.findViewById<VolumeProgressBar>(ViewIds.volume_progress)
        progressBar.setVisibleOrGone(false)
    }

}
