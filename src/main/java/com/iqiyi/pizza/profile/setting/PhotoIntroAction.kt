/*
 * Opens the permission introduction screen with the photo highlight and introduction texts. Both
 * strings are read from resources on each call.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.R

class PhotoIntroAction(
    private val activity: SettingPermissionActivity
) : () -> Unit {

    override fun invoke() {
        val hint = activity.getString(R.string.profile_setting_permission_photo_highlight)
        val content = activity.getString(R.string.profile_setting_permission_introduction_photo)
        SettingPermissionActivity.openIntroduction(activity, hint, content)
    }
}
