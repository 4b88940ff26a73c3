/*
 * Function object that builds a new CommonPlayerFragment on every call.
 */
package com.iqiyi.pizza.player.common

internal object DefaultModelProvider : () -> CommonPlayerFragment {

    override fun invoke(): CommonPlayerFragment = CommonPlayerFragment.create()
}
