/*
 * The request always sends exactly ten minutes, not the stored total. The counter is reset to zero
 * afterwards whether the request succeeds, fails or has no requester, and logged-out users just
 * have their total cleared.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.remote.utils.awaitOrError
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.util2.Logger2
import java.util.concurrent.TimeUnit

/**
 * 上报应用使用时间，累计满10分钟才上报
 */
internal suspend fun postAppUsageTimeJob() {
    val millis = TimeUnit.MINUTES.toMillis(10L)
    // For example, 590,000 ms returns early and keeps accumulating.
    if (PrefSettings.STATS_APP_USAGE_TIME_BY_DAY < millis) {
        return
    }
    if (!PassportDataHelper.isPassportLoggedIn()) {
        PrefSettings.STATS_APP_USAGE_TIME_BY_DAY = 0L
        return
    }
    // A missing requester leaves response null, which is logged as "ok: null".
    val response = StatisticsReporter.getRequester()?.statAppUsageTimeAsync(millis)?.awaitOrError()
    val success = response?.isSuccessful
    Logger2.debug(StatisticsReporter::class.java, "postAppUsageTime, ok: $success")
    PrefSettings.STATS_APP_USAGE_TIME_BY_DAY = 0L
}
