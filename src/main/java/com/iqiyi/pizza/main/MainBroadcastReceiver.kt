/*
 * Handles app-wide broadcasts for the main activity. Both data-ready actions refresh the pager's
 * home page, and the exit action finishes the activity and ends the process.
 */
package com.iqiyi.pizza.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.util2.Logger2

class MainBroadcastReceiver(private val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action has no effect. refreshHome is skipped while
        // pagerAdapter is null.
        when (intent?.action) {
            "com.iqiyi.pizza.action.BASE_DATA_READY" -> {
                Logger2.debug(MainActivity::class.java,
                        "base data ready, refresh album and feed")
                activity.pagerAdapter?.refreshHome()
            }

            "com.iqiyi.pizza.action.HOME_DATA_READY" -> {
                Logger2.debug(MainActivity::class.java,
                        "home data ready, show album and feed")
                activity.pagerAdapter?.refreshHome()
            }

            "com.iqiyi.pizza.action.EXIT" -> {
                activity.finish()
                System.exit(0)
            }
        }
    }
}
