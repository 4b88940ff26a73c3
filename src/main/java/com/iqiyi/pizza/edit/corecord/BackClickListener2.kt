/*
 * Routes any click on its view to the activity's back-press handling.
 */
package com.iqiyi.pizza.edit.corecord

import android.view.View

internal class BackClickListener2(private val activity: CoRecordEditActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }

}
