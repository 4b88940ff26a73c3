/*
 * Reports a login to the server at most once per calendar day, and only while PizzaRepo.isSyncing
 * is true. Only a successful report saves the time in preferences, so failures and exceptions let
 * a later call retry on the same day.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util.isToday
import com.iqiyi.pizza.util2.ClickUtils
import com.iqiyi.pizza.util2.Logger2
import java.util.Date

internal suspend fun doLoginReport() {
    if (!PizzaRepo.isSyncing) {
        return
    }

    val lastReportTime = PrefSettings.STATS_LAST_REPORT_TIME
    if (Date(lastReportTime).isToday()) {
        return
    }

    try {
        val response = PizzaApi.reportLogin()
        // A null or false successData counts as failure.
        if (response is PizzaSuccess && response.successData == true) {
            Logger2.debug(Boolean::class.java, "loginReport successful")
            PrefSettings.STATS_LAST_REPORT_TIME = ClickUtils.getCurrentTimeMillis()
        } else {
            Logger2.debug(Boolean::class.java, "loginReport fail")
        }
    } catch (t: Throwable) {
        Logger2.warn(Boolean::class.java, "no", t)
    }
}
