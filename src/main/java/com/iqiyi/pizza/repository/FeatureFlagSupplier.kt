/*
 * Supplies PreloadConfig's isSupportH265 flag as a Boolean function, reread on each call.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.player.core.PreloadConfig

internal object FeatureFlagSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return PreloadConfig.isSupportH265
    }
}
