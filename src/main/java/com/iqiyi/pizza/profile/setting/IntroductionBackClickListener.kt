/*
 * Makes a navigation click act as the back key on the permission introduction activity.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View

internal class IntroductionBackClickListener(private val activity: SettingPermissionIntroductionActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
