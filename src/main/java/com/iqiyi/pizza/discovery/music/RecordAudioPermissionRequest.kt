/*
 * Asks the activity for RECORD_AUDIO permission using the lazily loaded microphone rationale. It
 * passes onGranted and a MicRationaleDialog built on this request as the two callbacks.
 */
package com.iqiyi.pizza.discovery.music

import android.Manifest
import kotlin.reflect.KProperty

internal class RecordAudioPermissionRequest(val activity: MusicRefActivity,
                                            val micRationale: Lazy<String>,
                                            val micRationaleProperty: KProperty<*>,
                                            val onGranted: Function1<String, Unit>) : Function1<String, Unit> {

    /**
     * The string argument is ignored; each call issues the same request.
     */
    override fun invoke(dummy: String) {
        activity.requestPermission(Manifest.permission.RECORD_AUDIO,
                micRationale.value,
                onGranted,
                MicRationaleDialog(this))
    }
}
