/*
 * Listener that ignores every audio focus change; abandonAudioFocus passes it.
 */
package com.iqiyi.pizza.util

import android.media.AudioManager

internal object AudioFocusIgnorer : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        // Do nothing
    }
}
