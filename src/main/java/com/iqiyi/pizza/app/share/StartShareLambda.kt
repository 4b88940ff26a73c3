/*
 * Invoking it runs the holder's audit check and share, passing itself so child lambdas read its
 * holder and data.
 */
package com.iqiyi.pizza.app.share

internal class StartShareLambda(val holder: ShareAdapter.ShareViewHolder,
                                val data: ShareData) : () -> Unit {
    override fun invoke() {
        holder.checkAuditThenShare(data, ShareDismissLambda(this), ShareDataLambda(this))
    }
}
