package com.iqiyi.pizza.player.core

import android.annotation.SuppressLint
import com.iqiyi.pizza.util2.NamedPreferenceDelegate

@SuppressLint("StaticFieldLeak")
object PreloadConfig {
    /**
     * Every preference lives in "play-pref" via PlayerManager's application, so first access
     * requires that instance to exist.
     */
    private fun <T> createPreference(default: T) =
        NamedPreferenceDelegate(PlayerManager.instance.application, "", default, "play-pref")

    private val preloadSizeDelegate = createPreference(0L)
    private val preloadSizeCellularDelegate = createPreference(0L)
    private val preloadSizeH265Delegate = createPreference(800L)
    private val supportH265Delegate = createPreference(false)
    private val supportH265LastCheckDelegate = createPreference(0L)

    var PRELOAD_SIZE by preloadSizeDelegate
    var PRELOAD_SIZE_WHEN_CELLULAR_NET by preloadSizeCellularDelegate
    var PRELOAD_SIZE_WHEN_H265 by preloadSizeH265Delegate
    var SUPPORT_H265 by supportH265Delegate
    var SUPPORT_H265_LAST_CHECK by supportH265LastCheckDelegate
}
