/*
 * Shared callback that does nothing, for wherever a () -> Unit is required.
 */
package com.iqiyi.pizza.player.common.viewholder

private object NoOpAction : () -> Unit {

    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }

}
