/*
 * Shows the frame error toast with no format arguments, then finishes the activity.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils

internal class FrameErrorCoroutine(private val activity: EditPreviewActivity) {

    fun run() {
        AndroidUtils.showFormattedToast(activity, R.string.frame_err, emptyArray())
        activity.finish()
    }
}
