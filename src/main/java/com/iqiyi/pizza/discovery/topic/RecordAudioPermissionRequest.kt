/*
 * Asks the activity for the record-audio permission using the microphone rationale. It passes on
 * the given callback and a MicPermissionRationale that shows the same text. The incoming
 * permission string is unused.
 */
package com.iqiyi.pizza.discovery.topic

import android.Manifest
import kotlin.reflect.KProperty

internal class RecordAudioPermissionRequest(val activity: TopicDetailActivity, val micRationale: Lazy<String>, private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(permission: String) {
        activity.requestPermission(Manifest.permission.RECORD_AUDIO,
                micRationale.value,
                callback,
                MicPermissionRationale(this))
    }
}
