/*
 * Retries the discovery page by posting a TagOnlyItem wrapping the fragment to the event bus,
 * leaving the reload to its subscriber.
 */
package com.iqiyi.pizza.discovery

import android.view.View
import com.iqiyi.pizza.app.event.TagOnlyItem
import com.iqiyi.pizza.arch.events.EventBusHelper

/**
 * retry点击监听器
 *
 * @param fragment 主体页fragment
 */
internal class DiscoveryRetryClickListener(private val fragment: DiscoveryFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // 发送消息
        EventBusHelper.post(TagOnlyItem(fragment))
    }
}
