/*
 * Invoking it calls the holder adapter listener's onDismiss, or nothing without a listener.
 */
package com.iqiyi.pizza.app.share

/**
 * Dismiss notify lambda.
 */
internal class DismissNotifyLambda(private val holder: ShareAdapter.ShareViewHolder) : () -> Unit {
    override fun invoke() {
        holder.adapter.listener?.onDismiss()
    }
}
