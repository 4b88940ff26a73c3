/*
 * Shows the network-lag toast from the shared application context, with no format arguments.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils

internal fun cdnLagToast() = AppContext.sharedInstance.run {
    AndroidUtils.showFormattedToast(this, R.string.player_network_lag, arrayOf())
}
