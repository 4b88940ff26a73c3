/*
 * Invoking it sends the parent's share data to the listener's onShareWeChat.
 */
package com.iqiyi.pizza.app.share

internal class ShareDataLambda(private val parent: StartShareLambda) : () -> Unit {
    override fun invoke() {
        parent.holder.adapter.listener?.onShareWeChat(parent.data)
    }
}
