/*
 * Ends the overlay activity as cancelled and returns the intent it was started with as the result
 * data.
 */
package com.iqiyi.pizza.overlay

import android.app.Activity

internal class CancelResultAction(private val activity: OverlayActivity) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_CANCELED, activity.intent)
        activity.finish()
    }
}
