/*
 * Closes the given LocationActivity whenever the view it is attached to is clicked.
 */
package com.iqiyi.pizza.location

import android.view.View

class FinishOnClickListener(private val activity: LocationActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
