/*
 * Passes a progress value unchanged to the publish progress view's setProcess.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.publish.view.PublishProcessView

internal fun updateProgress(activity: FeedPublishActivity, progress: Int) {
    activity.findViewById<PublishProcessView>(R.id.pro_publish_process).setProcess(progress)
}
