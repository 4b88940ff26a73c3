/*
 * Takes a new background-music volume, stores it as the activity's previousMusicVolume and passes
 * it to the editor player's setTrackMute with false.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.util2.Logger2

/**
 * Handles BGM volume data bindings
 */
internal class BgmVolumeHandler(private val activity: ProtoMusicAdjustActivity) : (Int) -> Unit {
    override fun invoke(bgmVolume: Int) {
        Logger2.debug(ProtoMusicAdjustActivity::class.java, "popupBeautyWindow, bgmVolume: $bgmVolume")
        with(activity) {
            previousMusicVolume = bgmVolume
            editorPlayerController.setTrackMute(previousMusicVolume, false)
        }
    }
}
