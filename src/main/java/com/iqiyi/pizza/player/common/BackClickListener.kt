/*
 * Forwards a view click to the activity's back handling, and does nothing when the activity is
 * null.
 */
package com.iqiyi.pizza.player.common

import android.support.v4.app.FragmentActivity
import android.view.View

class BackClickListener(private val activity: FragmentActivity?) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity?.onBackPressed()
    }
}
