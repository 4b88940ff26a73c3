/*
 * No-op () -> Unit for places that need a function but no action.
 */
package com.iqiyi.pizza.player.common.viewholder

/**
 * 占空对象常量
 */
object InvalidStateConstants : () -> Unit {

    override fun invoke() {
    }
}
