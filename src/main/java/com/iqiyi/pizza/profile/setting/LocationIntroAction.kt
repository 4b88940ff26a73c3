/*
 * Opens the permission introduction screen with the location highlight and introduction texts.
 * Both strings are read from resources on each call.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.R

class LocationIntroAction(
    private val activity: SettingPermissionActivity
) : () -> Unit {

    override fun invoke() {
        val hint = activity.getString(R.string.profile_setting_permission_location_highlight)
        val content = activity.getString(R.string.profile_setting_permission_introduction_location)
        SettingPermissionActivity.openIntroduction(activity, hint, content)
    }
}
