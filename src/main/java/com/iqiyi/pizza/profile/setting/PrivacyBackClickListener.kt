/*
 * Makes a toolbar navigation click act as the back key on the privacy activity.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View

internal class PrivacyBackClickListener(private val activity: SettingPrivacyActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
