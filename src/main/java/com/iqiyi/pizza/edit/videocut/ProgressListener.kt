/*
 * Passes each time tick from the editor on to the activity's updateCutProgress.
 */
package com.iqiyi.pizza.edit.videocut

import com.iqiyi.pizza.videoedit.digest.TimeListener

class ProgressListener(private val activity: CutLocalVideoActivity) : TimeListener {

    override fun onTick(time: Int) {
        activity.updateCutProgress(time)
    }

}
