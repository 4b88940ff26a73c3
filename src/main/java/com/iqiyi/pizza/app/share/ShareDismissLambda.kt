/*
 * Invoking it calls the parent holder adapter listener's onDismiss, if any.
 */
package com.iqiyi.pizza.app.share

internal class ShareDismissLambda(private val parent: StartShareLambda) : () -> Unit {
    override fun invoke() {
        parent.holder.adapter.listener?.onDismiss()
    }
}
