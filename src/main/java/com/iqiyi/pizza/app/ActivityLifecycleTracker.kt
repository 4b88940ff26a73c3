/*
 * Tracks whether the app is in the foreground by counting activities that have started and not yet
 * stopped, using the activity lifecycle callbacks. When that count goes from zero to one, the
 * tracker marks the app as foreground and reports it to StatisticsReporter. When the count falls
 * back to zero, it marks the app as background and reports that too. On each resume it also
 * records the top activity. All of this is mutable state held in one shared object.
 */
package com.iqiyi.pizza.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util2.Logger2

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Starts minus stops. When switching from A to B, B starts before A stops, so the count goes 1
     * → 2 → 1 and never reaches zero, and no background event fires.
     */
    private var activityCount: Int = 0

    private var foreground: Boolean = false

    /**
     * Holds the activity's toString() value, not its simple class name.
     */
    private var topActivity: String? = null

    /**
     * Only this object can change the flag, and every change is logged.
     */
    var isForeground: Boolean
        get() = foreground
        private set(value) {
            foreground = value
            Logger2.debug(ActivityLifecycleTracker::class.java, "isForeground: $value")
        }


    private fun hasActivities(): Boolean = activityCount > 0

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivityCreated: ${activity?.javaClass?.simpleName}")
    }

    override fun onActivityDestroyed(activity: Activity?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivityDestroyed: ${activity?.javaClass?.simpleName}")
    }

    override fun onActivityPaused(activity: Activity?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivityPaused: ${activity?.javaClass?.simpleName}, $foreground")
    }

    override fun onActivityResumed(activity: Activity?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivityResumed: ${activity?.javaClass?.simpleName}")
        // Stores null when the callback receives a null activity.
        setTopActivity(activity?.toString())
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivitySaveInstanceState: ${activity?.javaClass?.simpleName}")
    }

    override fun onActivityStarted(activity: Activity?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivityStarted: ${activity?.javaClass?.simpleName}")
        // The count goes up even when the activity is null, which keeps it matched with the
        // decrement in onActivityStopped.
        activityCount++
        if (!isForeground) {
            isForeground = true
            // The flag flips even without a context; in that case only the report is skipped.
            if (activity?.applicationContext != null) {
                StatisticsReporter.onAppToForeground(activity.applicationContext)
            }

        }
    }

    override fun onActivityStopped(activity: Activity?) {
        Logger2.debug(ActivityLifecycleTracker::class.java,
                "onActivityStopped: ${activity?.javaClass?.simpleName}")
        activityCount--
        if (!hasActivities()) {
            isForeground = false
            if (activity?.applicationContext != null) {
                StatisticsReporter.onAppToBackground()

            }
        }
    }

    fun getTopActivity() = topActivity

    fun setTopActivity(value: String?) {
        topActivity = value
        Logger2.debug(ActivityLifecycleTracker::class.java, "topActivity set: $value")
    }

}
