/*
 * One step of the camera permission chain: it ignores its argument, asks RECORD_AUDIO with the
 * shared lazy rationale text, and passes onGranted on.
 */
package com.iqiyi.pizza.profile

import android.Manifest

internal class RequestMicPermission(val activity: DraftListActivity, val rationaleHolder: Lazy<String>,
                                    val onGranted: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.requestPermission(Manifest.permission.RECORD_AUDIO, rationaleHolder.value,
                onGranted, ShowMicRationale(this))
    }
}
