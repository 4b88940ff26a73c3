/*
 * Shows the network-lag toast through the application context, with no format arguments.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showFormattedToast

@Suppress("SuspendFunction")
internal suspend fun showLagToast() {
    showFormattedToast(AppContext.sharedInstance, R.string.player_network_lag, arrayOf())
}
