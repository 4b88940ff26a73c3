/*
 * Closes the held SimplePlayerActivity whenever the attached view is clicked.
 */
package com.iqiyi.pizza.player.simple

import android.view.View

internal class ActivityFinishClickListener(private val activity: SimplePlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }

}
