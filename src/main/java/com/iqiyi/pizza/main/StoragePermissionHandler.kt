/*
 * Requests READ_EXTERNAL_STORAGE each time it is invoked, showing the read_external_storage
 * rationale string. onGranted is passed through as the grant callback, and a
 * StoragePermissionDeniedAction wrapping this handler is passed for denial.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.requestPermissionWithRationale
import kotlin.reflect.KProperty

internal class StoragePermissionHandler(val activity: MainActivity,
                                        val onGranted: (String) -> Unit,
                                        val delegate: Lazy<*>,
                                        val property: KProperty<*>) : (String) -> Unit {
    override fun invoke(permission: String) {
        val storageRationale = activity.getString(R.string.permission_rationale_read_external_storage)
        activity.requestPermissionWithRationale("android.permission.READ_EXTERNAL_STORAGE",
                storageRationale,
                onGranted,
                StoragePermissionDeniedAction(this))
    }
}
