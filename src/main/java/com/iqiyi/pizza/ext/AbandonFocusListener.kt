/*
 * An audio focus listener that ignores every focus change, shared through one companion instance.
 */
package com.iqiyi.pizza.ext

import android.media.AudioManager

internal class AbandonFocusListener : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
    }

    companion object {
        val instance = AbandonFocusListener()
    }
}
