/*
 * Copies a shared link's id, inner flag and type from the activity's launch intent into public
 * fields; until init runs they keep their defaults, and isValid needs a positive id.
 */
package com.android.share.redirect

import android.app.Activity
import java.lang.ref.WeakReference

class RedirectManager(activity: Activity) {
    private val activityRef = WeakReference(activity)
    var sharedId = -1L
    var inner = true
    var type: String? = "0"

    fun destroy() {
        activityRef.clear()
    }

    fun init() {
        // After destroy, or once the activity is collected, this block is skipped and every field
        // stays as it was; a missing type extra sets type to null, not "0".
        activityRef.get()?.apply {
            sharedId = intent.getLongExtra("com.iqiyi.pizza.extra.LINK_ID", -1L)
            inner = intent.getBooleanExtra("com.iqiyi.pizza.extra.LINK_INNER", true)
            type = intent.getStringExtra("com.iqiyi.pizza.extra.LINK_TYPE")
        }
    }

    fun isValid(): Boolean {
        return sharedId > 0
    }
}
