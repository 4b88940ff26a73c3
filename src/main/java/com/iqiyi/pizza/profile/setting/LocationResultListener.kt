/*
 * Turns one location callback into a resumed coroutine. On a fix it stops and destroys the client,
 * then resumes with whether the error code differs from 12.
 */
package com.iqiyi.pizza.profile.setting

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocationResultListener(
    private val locationClient: AMapLocationClient,
    private val continuation: Continuation<Boolean>) : AMapLocationListener {

    override fun onLocationChanged(location: AMapLocation) {
        // The client is released before the caller's coroutine continues.
        locationClient.stopLocation()
        locationClient.onDestroy()
        continuation.resume(location.errorCode != 12)
    }
}
