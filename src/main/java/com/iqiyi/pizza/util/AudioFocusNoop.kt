/*
 * Listener that ignores every audio focus change; requestAudioFocus registers it.
 */
package com.iqiyi.pizza.util

import android.media.AudioManager

internal object AudioFocusNoop : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        // Do nothing
    }
}
