/*
 * Shows a checkbox dialog built from the network description, continue, cancel and do-not-mention
 * texts. MentionAlertLambda is passed as the callback; it stores the alert preference and
 * publishes.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory

internal fun showNetMentionDialog(activity: FeedPublishActivity) {
    DialogFactory(activity).showCheckBoxDialog(
            activity.getString(R.string.publish_network_desc),
            activity.getString(R.string.publish_network_continue),
            activity.getString(R.string.publish_network_cancel),
            activity.getString(R.string.publish_network_not_mention), MentionAlertLambda(activity))
}
