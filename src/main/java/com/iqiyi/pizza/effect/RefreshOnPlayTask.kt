/*
 * Rebinds all adapter rows; handleItemAction posts it after a delayed release.
 */
package com.iqiyi.pizza.effect

internal class RefreshOnPlayTask(private val adapter: EffectAdapter) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
