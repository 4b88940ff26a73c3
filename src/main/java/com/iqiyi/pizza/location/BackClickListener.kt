/*
 * Closes the given LocationAddActivity whenever the view it is attached to is clicked.
 */
package com.iqiyi.pizza.location

import android.view.View

class BackClickListener(private val activity: LocationAddActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
    }

}
