/*
 * A stateless singleton action whose only effect is reporting the turn-off-tips pingback.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.statistics.PingbackReporter

/**
 * Report TurnOff tips behavior.
 */
internal object ReleaseEditorAction : () -> Unit {
    override fun invoke() {
        PingbackReporter.reportTurnOffTips()
    }
}
