/*
 * Shows the network-lag toast with no format arguments, using the application-wide context so no
 * Activity is needed.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils

// 为响应视频CDN慢现象而启动的协程
internal class CdnLagCoroutine {

    // 展示提示
    fun run() {
        AndroidUtils.showFormattedToast(
            AppContext.sharedInstance,
            R.string.player_network_lag,
            emptyArray()
        )
    }
}
