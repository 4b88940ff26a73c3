/*
 * Function object that dispatches a built pingback whose parameters CommentSuccessParamsFiller
 * fills from this action.
 */
package com.iqiyi.pizza.repository

internal class ResetAction(
        internal val position: Int
) : () -> Unit {
    override fun invoke() {
        StatisticsRepo.dispatchBuiltPingback(fillParams = CommentSuccessParamsFiller(this))
    }
}
