/*
 * Requests READ_EXTERNAL_STORAGE from the activity with the storage rationale string. It hands
 * over onGranted and a MicRationaleRetry built on this request as the callbacks.
 */
package com.iqiyi.pizza.discovery.music

import android.Manifest
import com.iqiyi.pizza.R
import kotlin.reflect.KProperty

internal class StoragePermissionRequest(val activity: MusicRefActivity,
                                        private val onGranted: Function1<String, Unit>,
                                        val micRationale: Lazy<String>,
                                        private val micRationaleProperty: KProperty<*>) : Function1<String, Unit> {

    override fun invoke(permission: String) {
        // The storage rationale is read from resources on every call rather than held lazily like
        // the microphone text; the incoming permission name is not forwarded.
        val storageRationale = activity.getString(R.string.permission_rationale_read_external_storage)
        activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                storageRationale, onGranted, MicRationaleRetry(this))
    }
}
