/*
 * Runs when the publish button is pressed. It logs a click pingback and then chooses by network
 * type. Type 1 publishes at once. Type 2 first shows a mention warning if that preference is on.
 * Any other type logs the problem and shows a no-network toast.
 */
package com.iqiyi.pizza.publish

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.repository.PingbackRepo
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.NetworkUtils2

class PublishClickHandler(val activity: FeedPublishActivity) : () -> Unit {
    override fun invoke() {
        val networkType = NetworkUtils2.getNetworkType(activity)
        // The pingback is sent before the network check, so clicks are counted even when
        // publishing cannot start.
        PingbackRepo.sendPingback(FeedPublishActivity.getClickStatistic(activity, "publish_features", "publish"))
        when(networkType) {
            1 -> {
                FeedPublishActivity.invokePublish(activity)
            }
            2 -> {
                // When the mention alert preference is off, type 2 publishes exactly like type 1.
                if (PrefSettings.ALERT_MENTION) {
                    FeedPublishActivity.invokeShowMentionWarning(activity)
                } else {
                    FeedPublishActivity.invokePublish(activity)
                }
            }
            else -> {
                LogFacade.publishInfo("FeedPublishActivity", "click button publish, network unavailable")
                showToastWithGravity(activity, activity.getString(R.string.publish_no_network_hint))
            }
        }
    }
}
