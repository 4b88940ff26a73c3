/*
 * Sends one pingback per invocation, whose fid parameter is this reporter's fileId.
 */
package com.iqiyi.pizza.repository

class StatParamsReporter(val fileId: String) : () -> Unit {
    override fun invoke() {
        StatisticsReporter.dispatchBuiltPingback(
            -1,
            StatParamsFiller(this)
        )
    }
}
