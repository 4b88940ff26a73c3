/*
 * Invoking it forwards to the holder adapter listener's onDismiss when a listener exists.
 */
package com.iqiyi.pizza.app.share

internal class ItemDismissLambda(private val holder: ShareAdapter.ShareViewHolder) : () -> Unit {
    override fun invoke() {
        holder.adapter.listener?.onDismiss()
    }
}
