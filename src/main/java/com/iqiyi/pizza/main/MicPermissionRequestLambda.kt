/*
 * Requests the microphone permission on every call and ignores the argument. The lazy rationale
 * text is resolved at that moment, onGranted runs on grant, and rationale display goes to a
 * MicRationaleHandler wrapping this instance.
 */
package com.iqiyi.pizza.main

import com.iqiyi.pizza.app.base.requestPermissionWithRationale
import kotlin.reflect.KProperty
import kotlin.Lazy

internal class MicPermissionRequestLambda(
        internal val activity: MainActivity,
        internal val micRationale: Lazy<String>,
        private val micRationaleProperty: KProperty<*>,
        private val onGranted: (String) -> Unit) : (String) -> Unit {

    override fun invoke(ignored: String) {
        activity.requestPermissionWithRationale(
            "android.permission.RECORD_AUDIO",
            micRationale.value,
            onGranted,
            MicRationaleHandler(this))
    }
}
