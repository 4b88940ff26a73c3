/*
 * Rebinds all adapter rows; selectItem posts it after recording the chosen row.
 */
package com.iqiyi.pizza.effect

internal class RefreshOnSelectTask(private val adapter: EffectAdapter) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
