/*
 * Does the pingback bookkeeping when the app comes to the foreground. Because the object is a ()
 * -> Unit, it can be passed wherever a plain callback is expected, and invoke just calls
 * onForeground.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2

object AppForegroundAction : () -> Unit {
    override fun invoke() {
        onForeground()
    }

    fun onForeground() {
        Logger2.debug(StatisticsReporter::class.java, "onAppToForeground")
        // Both this and sourceType are read before pingbackEnabled is cleared: with
        // isPingbackEnabled true they are (sessionStartTime, 1), otherwise (0, 2).
        val startupTime = StatisticsReporter.sessionStartTime.takeIf { StatisticsReporter.isPingbackEnabled } ?: 0L
        val sourceType = 1.takeIf { StatisticsReporter.isPingbackEnabled } ?: 2

        StatisticsReporter.pingbackEnabled = false
        StatisticsReporter.elapsedStartTime = ClickUtils.getElapsedRealtime()
        StatisticsReporter.triggerDayChange()

        StatisticsReporter.sendPingback(params = ElapsedParamsFiller::fillElapsedParams)
        StatisticsReporter.sendPingback(params = PushParamsFiller(startupTime, sourceType)::fillPushParams)
        StatisticsReporter.triggerRestartReport()
        StatisticsReporter.getBackgroundJob()
        // Reset only after both sendPingback calls have been made.
        PrefSettings.PINGBACK_APP_ELAPSED_TIME = 0L
    }
}
