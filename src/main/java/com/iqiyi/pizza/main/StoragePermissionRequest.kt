/*
 * Requests READ_EXTERNAL_STORAGE with its rationale text and ignores the string argument.
 * onGranted is passed as the first callback, and a lambda that shows the microphone rationale
 * dialog is passed as the second.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.requestPermissionWithRationale
import com.iqiyi.pizza.app.base.showRationaleDialog
import kotlin.reflect.KProperty

class StoragePermissionRequest(
        private val activity: MainActivity,
        private val onGranted: (String)-> Unit,
        val micRationale: Lazy<String>,
        val micCallback: KProperty<*>
):(String) -> Unit {
    override fun invoke(s: String) {
        activity.requestPermissionWithRationale("android.permission.READ_EXTERNAL_STORAGE", activity.getString(R.string.permission_rationale_read_external_storage),
                onGranted, { activity.showRationaleDialog(micRationale.value) })
    }

}
