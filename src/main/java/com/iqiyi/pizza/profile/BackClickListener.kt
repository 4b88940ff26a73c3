/*
 * Forwards a click on any view to the profile activity's back handling.
 */
package com.iqiyi.pizza.profile

import android.view.View

internal class BackClickListener(private val activity: ModifyProfileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
