/*
 * Shows the fixed rationale text in a dialog on the activity and ignores the permission string
 * passed in.
 */
package com.iqiyi.pizza.discovery.topic

import com.iqiyi.pizza.app.base.showRationaleDialog

internal class CameraRationaleCallback(private val activity: TopicDetailActivity, private val rationale: String) : (String) -> Unit {
    override fun invoke(it: String) = activity.showRationaleDialog(rationale)
}
