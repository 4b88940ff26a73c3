/*
 * A startup action that can be passed as a () -> Unit. It initialises PingbackStore first, then
 * records the session start time and starts the report jobs.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.remote.PingbackStore
import com.iqiyi.pizza.util2.ClickUtils

object StartupAction2 : () -> kotlin.Unit {
    override fun invoke() {
        startup()
    }

    fun startup() {
        PingbackStore.init(AppContext.sharedInstance)

        // The elapsed time since elapsedStartTime: for example, 5000 - 1200 gives 3800.
        StatisticsReporter.sessionStartTime = ClickUtils.getElapsedRealtime() - StatisticsReporter.elapsedStartTime
        StatisticsReporter.triggerFirstLaunchReport()

        StatisticsReporter.getSinglePingbackJob()
        StatisticsReporter.getDelayedReportJob()
    }
}
