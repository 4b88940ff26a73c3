/*
 * Maps the status of an audio resource onto the activity's audio-enabled flag.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

internal class AudioStatusObserver(val activity: MusicRefActivity) : Observer<Resource<Audio>?> {

    override fun onChanged(t: Resource<Audio>?) {
        // Null updates and statuses other than ERROR or SUCCESS leave the current flag unchanged.
        if (t == null) {
            return
        }
        if (t.status == Status.ERROR) {
            activity.setAudioEnabled(false)
        } else if (t.status == Status.SUCCESS) {
            activity.setAudioEnabled(true)
        }
    }
}
