/*
 * Opens the permission introduction screen with the camera highlight and introduction texts. Both
 * strings are read from resources on each call.
 */
package com.iqiyi.pizza.profile.setting

import com.iqiyi.pizza.R

class CameraIntroAction(
    private val activity: SettingPermissionActivity
) : () -> Unit {

    override fun invoke() {
        val hint = activity.getString(R.string.profile_setting_permission_camera_highlight)
        val content = activity.getString(R.string.profile_setting_permission_introduction_camera)
        SettingPermissionActivity.openIntroduction(activity, hint, content)
    }
}
