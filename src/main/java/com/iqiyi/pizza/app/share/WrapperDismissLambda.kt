/*
 * Invoking it calls the wrapper owner's adapter listener onDismiss, when set.
 */
package com.iqiyi.pizza.app.share

/**
 * Wrapper dismiss lambda.
 */
internal class WrapperDismissLambda(private val wrapper: ShareDialogAction) : () -> Unit {
    override fun invoke() {
        wrapper.owner.adapter.listener?.onDismiss()
    }
}
