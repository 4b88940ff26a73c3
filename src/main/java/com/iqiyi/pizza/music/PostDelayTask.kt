/*
 * On timeout, resets the current track's playState to 0, then signals the collect state and a
 * timeout toast.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.launchOnMain
import java.util.TimerTask

class PostDelayTask(private val controller: MusicViewController) : TimerTask() {
    override fun run() {
        controller.currentMusic?.playState = 0
        // Setting LiveData.value needs the main thread.
        launchOnMain {
            controller.collectStateLiveData.value = true
            controller.toastLiveData.value = R.string.music_connect_out_off_time
        }
    }
}
