/*
 * Suspends for one minute, then runs PizzaManager's contact check.
 */
package com.iqiyi.pizza.repository

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

internal suspend fun initCoroutine() {
    delay(TimeUnit.MINUTES.toMillis(1))
    PizzaManager.runContactCheck()
}
