/*
 * Runs after the long-press delay and reports the holder's row as pressed through
 * handleItemAction.
 */
package com.iqiyi.pizza.effect

internal class SelectItemRunnable(
    private val holder: EffectAdapter.EffectViewHolder
) : Runnable {
    override fun run() {
        holder.adapter.handleItemAction(holder.itemPosition, true)
    }
}
