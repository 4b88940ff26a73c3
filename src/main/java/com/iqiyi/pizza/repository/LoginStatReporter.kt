/*
 * Sends a login pingback, with every dispatch argument except the filler left at its default.
 */
package com.iqiyi.pizza.repository

object LoginStatReporter : () -> Unit {
    override fun invoke() {
        StatisticsReporter.dispatchBuiltPingback(
            fillParams = LoginStatFiller
        )
    }
}
