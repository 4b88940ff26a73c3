/*
 * Click listener that sends any click on its view to the activity's back handling.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View

class BackClickListener(private val activity: SettingPermissionActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
