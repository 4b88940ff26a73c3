/*
 * Shows a frame-error toast and then closes the cover screen.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.showToastWithGravity

class FrameErrorCoroutine(val activity: CoverChooseActivity) {

    fun run() {
        val frameErr = activity.getString(R.string.frame_err)
        showToastWithGravity(activity, frameErr)
        activity.finish()
    }
}
