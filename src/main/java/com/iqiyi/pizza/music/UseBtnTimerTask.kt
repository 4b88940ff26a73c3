/*
 * On timeout, sets the selected track's loading to 3 and, on the main thread, posts the timeout
 * toast.
 */
package com.iqiyi.pizza.music

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.launchOnMain
import java.util.TimerTask

class UseBtnTimerTask(private val controller: MusicViewController) : TimerTask() {

    override fun run() {
        controller.selectedMusic?.loading = 3
        launchOnMain {
            controller.toastLiveData.value = R.string.music_connect_out_off_time
        }
    }
}
