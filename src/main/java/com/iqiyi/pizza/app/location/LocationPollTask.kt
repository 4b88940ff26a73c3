/*
 * Runs on the Timer that PizzaLocationServer.startLocationServer sets up, and keeps the system
 * location feed going. Each run checks both location permissions. It then asks the current
 * provider for one more fix, or tries to start system updates again if they are not marked
 * started. A missing permission is only logged.
 */
package com.iqiyi.pizza.app.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.support.v4.content.ContextCompat
import android.content.pm.PackageManager
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import java.util.TimerTask

class LocationPollTask : TimerTask() {

    override fun run() {
        // TimerTask.run is called on the Timer's own thread, so the work is handed to
        // launchWithContext with mainDispatcher().
        launchWithContext(context = mainDispatcher()) {
            if (ContextCompat.checkSelfPermission(AppContext.sharedInstance, ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    AppContext.sharedInstance,
                    ACCESS_COARSE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                if (PizzaLocationServer.systemLocationStarted) {
                    Logger2.debug(PizzaLocationServer::class.java, "loop update location")
                    // The fix arrives in PizzaLocationServer.onLocationChanged(Location), which
                    // asks AMap for a new fix only after a move of 400 metres or more.
                    PizzaLocationServer.locationManager.requestSingleUpdate(
                        PizzaLocationServer.provider,
                        PizzaLocationServer,
                        null
                    )
                } else {
                    Logger2.debug(
                        PizzaLocationServer::class.java,
                        "system location server not start, restart"
                    )
                    // A periodic retry passes false so it never opens the permission screen.
                    PizzaLocationServer.startSystemLocationUpdates(false, true)
                }
            } else {
                Logger2.debug(PizzaLocationServer::class.java, "can't update location, location permission closed")
            }
        }
    }
}
