/*
 * Takes the checkbox state from the network dialog, stores the alert preference, then goes on with
 * publishing.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.data.local.PrefSettings

internal class MentionAlertLambda(private val parent: FeedPublishActivity) : (Boolean?) -> Unit {

    override fun invoke(isChecked: Boolean?) {
        // ALERT_MENTION stays true when the box is unchecked or null. Only true turns it off.
        PrefSettings.ALERT_MENTION = isChecked == null || !isChecked
        parent.invokePublish()
    }
}
