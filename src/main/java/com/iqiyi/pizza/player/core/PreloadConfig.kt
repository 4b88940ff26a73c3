/*
 * Exposes preload sizes and H.265 support values as properties stored under "play-pref". Every
 * read and write goes through a NamedPreferenceDelegate. The delegates are built when the object
 * is first accessed, so PlayerRepo.application must exist by then.
 */
package com.iqiyi.pizza.player.core

import android.annotation.SuppressLint
import com.iqiyi.pizza.util2.NamedPreferenceDelegate

/**
 * The suppression covers the application context held inside this singleton through its delegates.
 */
@SuppressLint("StaticFieldLeak")
object PreloadConfig {
    /**
     * Every preference lives in "play-pref" via PlayerRepo's application, so first access
     * requires that instance to exist.
     */
    private fun <T> createPreference(default: T) =
        NamedPreferenceDelegate(PlayerRepo.application, "", default, "play-pref")

    /**
     * These are the defaults passed to the delegates: 0 for both general preload sizes, 800 for
     * the H.265 preload size, false for H.265 support and 0 for the last check.
     */
    private val preloadSizeDelegate = createPreference(0L)
    private val preloadSizeCellularDelegate = createPreference(0L)
    private val preloadSizeH265Delegate = createPreference(800L)
    private val supportH265Delegate = createPreference(false)
    private val supportH265LastCheckDelegate = createPreference(0L)

    var preloadSize by preloadSizeDelegate
    var preloadSizeCellular by preloadSizeCellularDelegate
    var preloadSizeH265 by preloadSizeH265Delegate
    var isSupportH265 by supportH265Delegate
    var supportH265LastCheck by supportH265LastCheckDelegate
}
