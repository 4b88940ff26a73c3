/*
 * Asks the activity for read-external-storage permission with the storage rationale text. It
 * passes on the given callback and a StoragePermissionFallback built on this object. The incoming
 * permission string is unused.
 */
package com.iqiyi.pizza.discovery.topic

import android.Manifest
import com.iqiyi.pizza.R
import kotlin.reflect.KProperty

internal class StoragePermissionRequest(
    val activity: TopicDetailActivity, private val callback: (String) -> Unit,
    val micRationale: Lazy<String>
): (String) -> Unit {
    override fun invoke(permission: String) {
        activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                activity.getString(R.string.permission_rationale_read_external_storage),
                callback,
                StoragePermissionFallback(this))
    }
}
