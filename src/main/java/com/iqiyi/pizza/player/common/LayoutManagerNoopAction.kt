/*
 * A stateless function object that takes a LinearLayoutManager and passes it to
 * onLayoutManagerReady, which does nothing with it.
 */
package com.iqiyi.pizza.player.common

import android.support.v7.widget.LinearLayoutManager

object LayoutManagerNoopAction : (LinearLayoutManager) -> Unit {

    override fun invoke(layoutManager: LinearLayoutManager) {
        onLayoutManagerReady(layoutManager)
    }

    fun onLayoutManagerReady(layoutManager: LinearLayoutManager) {

    }
}
