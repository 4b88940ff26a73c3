/*
 * Handles a beauty-popup result by marking the edit as changed, storing the reported original
 * volume, and passing it to setTrackMute with the flag true.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.util2.Logger2

/**
 * The activity field is passed to setTrackMute rather than originVolume, but the two are equal
 * because the field was just set.
 */
internal class BeautyPopupCallback(private val activity: ProtoMusicAdjustActivity) : (Int) -> Unit {

    override fun invoke(originVolume: Int) {
        Logger2.debug(ProtoMusicAdjustActivity::class.java, "popupBeautyWindow, originVolume: $originVolume")
        activity.isEdited = true
        activity.previousOriginalVolume = originVolume
        activity.editorPlayerController.setTrackMute(activity.previousOriginalVolume, true)
    }
}
