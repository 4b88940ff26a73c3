package com.iqiyi.pizza.edit.corecord

import android.arch.lifecycle.Observer

/**
 * A pause or resume moves the add button with the play icon, which the click has already set.
 */
internal class PlayingStateObserver(private val activity: CoRecordPreviewActivity) : Observer<Boolean> {

    override fun onChanged(paused: Boolean?) {
        if (paused != null) activity.refreshControls()
    }
}
