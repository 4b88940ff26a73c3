/*
 * Cancel handler for the exit dialog; it only logs a cancel pingback.
 */
package com.iqiyi.pizza.edit.corecord

import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Cancel action.
 */
object ExitCancelAction : () -> Unit {

    override fun invoke() {
        PingbackReporter.reportAddVideo("exit_mvideobloc", "cancel")
    }

}
