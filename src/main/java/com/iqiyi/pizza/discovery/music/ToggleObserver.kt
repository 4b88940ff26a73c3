/*
 * Copies each non-null Boolean it observes into the activity's audio-enabled flag; null is
 * ignored.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer

internal class ToggleObserver(val activity: MusicRefActivity) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        if (value != null) {
            activity.setAudioEnabled(value)
        }
    }
}
