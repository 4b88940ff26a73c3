/*
 * A click handler that sends a view click to the setting activity's back-press handling.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View

class BackClickListener3(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }

}
