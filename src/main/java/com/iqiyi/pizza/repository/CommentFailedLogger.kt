/*
 * Sends a pingback with ct "cmnt_failed" and the stored fail_reason code each time the instance is
 * invoked.
 */
package com.iqiyi.pizza.repository

internal class CommentFailedLogger(val failReason: Int) : () -> Unit {
    override fun invoke() = report()

    fun report() {
        StatisticsLogger.buildAndSendPingback {
            this["ct"] = "cmnt_failed"
            this["fail_reason"] = failReason
        }
    }
}
