/*
 * Rebinds all adapter rows; selectEffect posts it after changing the highlight.
 */
package com.iqiyi.pizza.effect

internal class RefreshOnEffectTask(private val adapter: EffectAdapter) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
