/*
 * Clickable span for one permission introduction. A click runs the action at its index, then sends
 * a pingback tagged for that index. The index must be valid for actions, or the click throws.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.text.NoUnderlineClickableSpan

/**
 * 权限内容介绍的可点击文本
 */
internal class PermissionInfoSpan(
    private val actions: List<() -> Unit>,
    private val index: Int
) : NoUnderlineClickableSpan() {

    override fun onClick(widget: View) {
        actions[index].invoke()

        // Indices outside 0 to 3 still run their action but send no pingback.
        when (index) {
            0 -> PingbackReporter.reportPrivateSetting("shoot_info")
            1 -> PingbackReporter.reportPrivateSetting("photo_info")
            2 -> PingbackReporter.reportPrivateSetting("voice_info")
            3 -> PingbackReporter.reportPrivateSetting("location_info")
        }
    }
}
