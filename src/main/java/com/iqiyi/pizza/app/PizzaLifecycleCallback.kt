/*
 * Works out whether the app is in the foreground by counting its started activities, and remembers
 * the most recently resumed activity. onActivityStarted adds one to the counter and
 * onActivityStopped takes one away. The first start while in the background sets foreground and
 * calls StatisticsRepo.onAppToForeground. A stop that brings the count to zero clears it and calls
 * onAppToBackground. The other callbacks only log.
 */
package com.iqiyi.pizza.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.utils.debug

object PizzaLifecycleCallback : Application.ActivityLifecycleCallbacks {
    /**
     * Holds the toString() of the last resumed activity, not its class name, and is never cleared
     * when that activity pauses or is destroyed.
     */
    var topActivity: String? = null
        set(value) {
            field = value
            debug(javaClass, "topActivity set: $value")
        }

    val isForeground: Boolean
        get() = foreground
    /**
     * Example: A is started (1), then B starts (2) before A stops (1), so moving between screens
     * never reaches zero and sends no background event.
     */
    private var startedActivityCount: Int = 0
    private var foreground: Boolean = false
        set(value) {
            field = value
            debug(javaClass, "isForeground: $value")
        }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        debug(javaClass, "onActivityCreated: ${activity?.javaClass?.simpleName}")
    }

    override fun onActivityStarted(activity: Activity?) {
        debug(javaClass, "onActivityStarted: ${activity?.javaClass?.simpleName}")
        startedActivityCount++
        if (!isForeground) {
            foreground = true
            activity?.applicationContext?.let {
                StatisticsRepo.onAppToForeground(it)
            }
        }
    }

    override fun onActivityResumed(activity: Activity?) {
        debug(javaClass, "onActivityResumed: ${activity?.javaClass?.simpleName}")
        topActivity = activity?.toString()
    }

    override fun onActivityPaused(activity: Activity?) {
        debug(javaClass, "onActivityPaused: ${activity?.javaClass?.simpleName}, $foreground")
    }

    override fun onActivityStopped(activity: Activity?) {
        debug(javaClass, "onActivityStopped: ${activity?.javaClass?.simpleName}")
        startedActivityCount--
        if (!hasStartedActivities()) {
            foreground = false
            // The flag is cleared even when the context is missing; only the statistics call is
            // skipped.
            if (activity?.applicationContext != null) {
                StatisticsRepo.onAppToBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        debug(javaClass, "onActivitySaveInstanceState: ${activity?.javaClass?.simpleName}")
    }

    override fun onActivityDestroyed(activity: Activity?) {
        debug(javaClass, "onActivityDestroyed: ${activity?.javaClass?.simpleName}")
    }

    private fun hasStartedActivities(): Boolean {
        return startedActivityCount > 0
    }
}
