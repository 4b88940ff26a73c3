/*
 * Keeps one process-wide location by pairing a one-shot AMap client, which produces the reported
 * fix, with the Android LocationManager, which watches for movement at low power.
 * startLocationServer starts both and schedules LocationPollTask. A system fix that moved far
 * enough, or an explicit requestLocation, restarts the AMap client, and its result becomes
 * currentLocation and is pushed to the registered LocationCallbacks. The locating flag covers the
 * time from a restart to the AMap callback, and requests made in that window are dropped. The
 * start and request paths check location permission first.
 */
package com.iqiyi.pizza.app.location

import com.iqiyi.pizza.util2.runSafe
import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.recommend.video.PlayerDebugInfo
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

object PizzaLocationServer : AMapLocationListener, LocationListener {

    /**
     * onLocationCached runs synchronously on the thread that called requestLocation, while
     * onLocationUpdate runs inside a launchWithContext(mainDispatcher()) block after an AMap
     * result.
     */
    interface LocationCallback {

        fun onLocationCached(location: PizzaLocation)
        fun onLocationUpdate(location: PizzaLocation)
    }

    private var locationClient: AMapLocationClient? = null
    /**
     * With once-location on, each startLocation call yields a single AMap result, so every new fix
     * needs another restartLocationClient.
     */
    private val clientOption: AMapLocationClientOption = AMapLocationClientOption().apply {
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            setOnceLocation(true)
            setMockEnable(false)
            setNeedAddress(true)
        }
    /**
     * Holds the latest AMap fix whose errorCode was 0, and is null until the first one arrives;
     * getLocation and the cache path of requestLocation read it.
     */
    private var currentLocation: PizzaLocation? = null
    /**
     * Set to true by restartLocationClient and back to false by the AMap callback; while it is
     * true, requestLocation returns at once.
     */
    private var locating: Boolean = false
    private var locateStartTime: Long = 0L
    /**
     * getBestProvider uses these criteria to choose the system provider: coarse accuracy, low
     * power and no cost.
     */
    private val criteria: Criteria = Criteria().apply {
            setAccuracy(Criteria.ACCURACY_COARSE)
            setSpeedRequired(false)
            setAltitudeRequired(false)
            setBearingRequired(false)
            setCostAllowed(false)
            setPowerRequirement(Criteria.POWER_LOW)
        }
    val locationManager: LocationManager
    private val listeners: CopyOnWriteArrayList<LocationCallback> = CopyOnWriteArrayList()
    /**
     * Null when no enabled provider matched the criteria; LocationPollTask reads it for its
     * single-update request.
     */
    var provider: String? = null
    /**
     * Reference point for the 400-metre movement check, replaced by every system fix.
     */
    private var lastKnownLocation: Location? = null
    /**
     * LocationPollTask uses this flag to choose between requesting one more fix and calling
     * startSystemLocationUpdates again.
     */
    var systemLocationStarted = false
    private var serverStarted = false

    init {
        locationManager =
                AppContext.sharedInstance.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun addListener(listener: LocationCallback) {
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Later calls return at once, so only one poll Timer is ever scheduled.
     */
    fun startLocationServer() {
        if (serverStarted) {
            return
        }
        Logger2.debug(PizzaLocationServer::class.java, "start location server")
        serverStarted = true
        restartLocationClient()
        startSystemLocationUpdates(true, true)
        val locationPollTask = LocationPollTask()
        // Delay and period are both 1000 * 60 * 6 = 360000 ms, so the first poll comes six minutes
        // after start and then one every six minutes.
        Timer().scheduleAtFixedRate(locationPollTask, 1000 * 60 * 6, 1000 * 60 * 6.toLong())
    }

    fun startSystemLocationUpdates(
        showPermissionRequest: Boolean,
        preUpdate: Boolean
    ) {
        if (ContextCompat.checkSelfPermission(AppContext.sharedInstance, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                AppContext.sharedInstance,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            // With enabledOnly=true this is null when no enabled provider fits the criteria.
            // systemLocationStarted is then false, and the poll task retries.
            provider = locationManager.getBestProvider(criteria, true)
            if (provider == null) {
                systemLocationStarted = false
                Logger2.debug(
                    PizzaLocationServer::class.java,
                    "can't start system location server, provider is null"
                )
                return
            }
            // getLastKnownLocation may return null, and then the first system fix triggers an AMap
            // request without a distance check.
            lastKnownLocation = provider?.run {
                locationManager.getLastKnownLocation(this)
            }
            Logger2.debug(
                PizzaLocationServer::class.java,
                "request location update with $provider provider, lastKnownLocation: $lastKnownLocation"
            )
            // requestLocation passes false because it restarts the AMap client itself right
            // afterwards; the other callers pass true so a fix is requested at once.
            if (preUpdate) {
                provider?.run {
                    locationManager.requestSingleUpdate(this, this@PizzaLocationServer, null)
                }
            }
            systemLocationStarted = true
        } else {
            Logger2.debug(
                PizzaLocationServer::class.java,
                "can't start system location server, permission denied"
            )
            // Only startLocationServer passes true; the tips extra is then null.
            if (showPermissionRequest) {
                requestLocationPermission(null)
            }
        }
    }

    /**
     * The old client is unregistered, stopped and destroyed inside runSafe, and a fresh client is
     * then started with clientOption; nothing happens without permission, and locating stays
     * unchanged in that case.
     */
    private fun restartLocationClient() {
        if (ContextCompat.checkSelfPermission(AppContext.sharedInstance, ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                AppContext.sharedInstance,
                ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            runSafe {
                with(locationClient) {
                    this?.unRegisterLocationListener(this@PizzaLocationServer)
                    this?.stopLocation()
                    this?.onDestroy()
                }
            }
            locating = true
            locateStartTime = System.currentTimeMillis()
            locationClient = AMapLocationClient(AppContext.sharedInstance)
            locationClient?.setLocationListener(this@PizzaLocationServer)
            locationClient?.setLocationOption(clientOption)
            locationClient?.startLocation()
        }
    }

    fun removeListener(listener: LocationCallback) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    // 系统 location 相关
    override fun onLocationChanged(location: Location?) {
        // Fired by requestSingleUpdate from startSystemLocationUpdates or LocationPollTask.
        Logger2.debug(PizzaLocationServer::class.java, "onLocationChanged: ${location.toString()}")
        location?.run {
            if (lastKnownLocation == null) {
                // Passing false for useCache skips the cached callback, and passing false for
                // requestPermission keeps the permission screen closed.
                requestLocation(false, false, "")
            } else {
                // distanceTo gives metres. For example, a move of 250 m is ignored, but
                // lastKnownLocation still moves to the new point, so the next move is measured
                // from there.
                val distance = lastKnownLocation!!.distanceTo(this)
                Logger2.debug(PizzaLocationServer::class.java, "location changed, distance $distance")
                if (distance >= 400) {
                    requestLocation(false, false, "")
                }
            }
            lastKnownLocation = this
        }
    }

    override fun onProviderDisabled(providerName: String?) {
        Logger2.debug(
            PizzaLocationServer::class.java,
            "onProviderDisabled: provider: $providerName"
        )
        // Only the provider in use matters here; removeUpdates drops any pending single update
        // before a new best provider is chosen.
        if (providerName == provider) {
            locationManager.removeUpdates(this)
            startSystemLocationUpdates(false, true)
        }
    }

    override fun onProviderEnabled(providerName: String?) {
        Logger2.debug(
            PizzaLocationServer::class.java,
            "onProviderEnabled: provider: $providerName"
        )
        // Any newly enabled provider may now be the best match, so the choice is redone whatever
        // the name.
        locationManager.removeUpdates(this)
        startSystemLocationUpdates(false, true)
    }

    override fun onStatusChanged(provider: String?, status: Int, data: Bundle?) {
        Logger2.debug(
            PizzaLocationServer::class.java,
            "onStatusChanged: provider: $provider, status: $status"
        )
    }
    // 系统 location 相关结束

    override fun onLocationChanged(location: AMapLocation?) {
        // The client is only stopped here, not destroyed; the next restartLocationClient destroys
        // it before creating a new one.
        runSafe {
            with(locationClient) {
                this?.unRegisterLocationListener(this@PizzaLocationServer)
                this?.stopLocation()
            }
        }
        locating = false
        location?.run {
            // Milliseconds since restartLocationClient set locateStartTime, logged only.
            val takeTime = System.currentTimeMillis() - locateStartTime
            Logger2.debug(
                PizzaLocationServer::class.java,
                "onReceiveLocation, take time: $takeTime, address: ${location.address}"
            )
            // Only a successful fix replaces the cached one; a null or failed result keeps the
            // previous value. A failed fix still reaches the listeners when none is cached.
            val fix = PizzaLocation(location)
            if (errorCode == 0) {
                currentLocation = fix
            }

            // The debug overlay shows the same location that listeners receive.
            if (PrefSettings.DEBUG_PLAYER) {
                val playerDebugInfo = PlayerDebugInfo
                playerDebugInfo.setLocation(currentLocation ?: fix)
            }

            // Listener callbacks are dispatched through mainDispatcher() and iterated under the
            // listeners lock, like addListener and removeListener.
            launchWithContext(context = mainDispatcher()) {
                synchronized(listeners) {
                    listeners.forEach {
                        it.onLocationUpdate(currentLocation ?: fix)
                    }
                }
            }
        }
    }

    fun requestLocation(useCache: Boolean = true, requestPermission: Boolean = false, permissionTips: String = "") {
        if (locating) {
            return
        }

        // The cached value goes out right away, before any fresh fix; the fresh one arrives later
        // through onLocationUpdate.
        if (useCache && currentLocation != null) {
            synchronized(listeners) {
                listeners.forEach {
                    it.onLocationCached(currentLocation!!)
                }
            }
        }

        if (ContextCompat.checkSelfPermission(AppContext.sharedInstance, ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                AppContext.sharedInstance,
                ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            if (!systemLocationStarted) {
                Logger2.debug(
                    PizzaLocationServer::class.java,
                    "requestLocation ---- system location server not start, restart"
                )
                // preUpdate is false here, so this only picks a provider and reads its last known
                // location.
                startSystemLocationUpdates(false, false)
            }
            restartLocationClient()
        } else {
            Logger2.debug(
                PizzaLocationServer::class.java,
                "request location failed, permission denied"
            )
            if (requestPermission) {
                requestLocationPermission(permissionTips)
            }
        }
    }

    fun getLocation(): PizzaLocation? {
        return currentLocation
    }

    /**
     * A null permissionTips is put into the extra as is.
     */
    private fun requestLocationPermission(permissionTips: String?) {
        launchWithContext(context = mainDispatcher()) {
            Logger2.debug(PizzaLocationServer::class.java, "request location permission")
            AppContext.sharedInstance.apply {
                val intent = Intent(this, LocationPermissionRequestActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                intent.putExtra("com.iqiyi.pizza.extra.PERMISSION_TIPS", permissionTips)
                if ((this as Context) !is Activity) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                AppContext.sharedInstance.startActivity(intent)
            }
        }
    }
}
