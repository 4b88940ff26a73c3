/*
 * On any non-null Boolean, true or false, finishes MusicRefActivity with its controller's audio
 * and localPath, and throws NullPointerException if either is missing.
 */
package com.iqiyi.pizza.discovery.music

import android.arch.lifecycle.Observer

class PlaybackStateObserver<T>(private val activity: MusicRefActivity) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        t ?: return
        activity.viewController.run {
            activity.finishWithResult(
                    audio ?: throw NullPointerException(),
                    localPath ?: throw NullPointerException())
        }
    }

}
