/*
 * An audio focus listener whose callback does nothing; both audio focus extensions use its single
 * companion instance.
 */
package com.iqiyi.pizza.ext

import android.media.AudioManager

internal class RequestFocusListener : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
    }

    companion object {
        val instance = RequestFocusListener()
    }
}
