/*
 * Holds one channel's icon resource and the action run when it is tapped.
 */
package com.iqiyi.pizza.player.sharealbum

import android.support.annotation.DrawableRes

data class ShareChannelItem(
        @DrawableRes var icon: Int,
        var clickListener: () -> Unit
)
