/*
 * Translucent screen whose only job is to ask for coarse and fine location permission, showing
 * tips passed in through an intent extra. When the permissions are granted, and when the user
 * returns from the settings screen, it asks PizzaLocationServer for a location and closes. A
 * denial only closes it. In debug builds the hidden layout is painted red so the otherwise
 * invisible screen can be seen.
 */
package com.iqiyi.pizza.app.location

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import com.iqiyi.pizza.BooleanConstants
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.activity_translucent.*

/**
 * Requests the location permissions and then asks for the location.
 */
class LocationPermissionRequestActivity : BaseLifecycleActivity<LocationPermissionRequestViewModel>() {

    // The base activity uses this class to create its view model, which holds no state.
    override fun getViewModelClass(): Class<LocationPermissionRequestViewModel> = LocationPermissionRequestViewModel::class.java


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translucent)

        if (BooleanConstants.isDebug) {
            cl_hidden.setBackgroundColor(Color.RED)
        } else {
            cl_hidden.setBackgroundColor(Color.TRANSPARENT)
        }

        // getStringExtra returns null when the caller sets no tips extra, so the tips argument may
        // be null.
        requestPermissions(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                intent.getStringExtra("com.iqiyi.pizza.extra.PERMISSION_TIPS"),
                onAllPermissionsGranted = { PizzaLocationServer.requestLocation(false, false); finish() },
                onPermissionsDenied = { finish() },
                onSettingsResult = { PizzaLocationServer.requestLocation(false, false); finish() })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        Logger2.debug(LocationPermissionRequestActivity::class.java, "onTouchEvent ${event.toString()}")
        // Returning false leaves the touch unconsumed; the event is only logged.
        return false
    }
}
