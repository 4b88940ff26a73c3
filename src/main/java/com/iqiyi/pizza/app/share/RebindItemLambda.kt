/*
 * Invoking it restarts the share through the wrapper's owner, reusing the wrapper's stored title
 * and channel.
 */
package com.iqiyi.pizza.app.share

/**
 * Rebind item lambda.
 */
internal class RebindItemLambda(private val wrapper: ShareDialogAction) : () -> Unit {
    override fun invoke() {
        wrapper.owner.launchShareWithPrefix(wrapper.shareTitle, wrapper.shareChannel)
    }
}
