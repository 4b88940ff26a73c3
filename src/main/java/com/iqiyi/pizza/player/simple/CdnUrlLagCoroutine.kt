/*
 * Shows the player network-lag toast through the shared application context, with an empty
 * format-argument array.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.showFormattedToast

internal class CdnUrlLagCoroutine {

    suspend fun run() {
        showFormattedToast(AppContext.sharedInstance, R.string.player_network_lag, arrayOf())
    }

}
