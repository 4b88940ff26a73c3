/*
 * A coroutine body whose only effect is to turn off the stored FEED_DIALOG_SWITCH_GUIDE preference
 * flag.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.PrefSettings
import kotlinx.coroutines.CoroutineScope

internal val showUserGuideCoroutine: suspend CoroutineScope.() -> Unit = {
    PrefSettings.FEED_DIALOG_SWITCH_GUIDE = false
}
