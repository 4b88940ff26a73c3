/*
 * Fills in the four permission state labels. Each index pairs a label, the Android permissions it
 * needs and a checker. A row shows open only when every listed permission is granted and the
 * checker then returns true. The checks run on the calling thread, and each label update is posted
 * to the main thread.
 */
package com.iqiyi.pizza.profile.setting

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchOnMain
import kotlinx.coroutines.runBlocking

/**
 * 权限页面初始化协程。
 */
class PermissionInitCoroutine(private val activity: SettingPermissionActivity) {

    fun run() {
        val stateViews = listOf(
            activity.findViewById<TextView>(ViewIds.tv_camera_state),
            activity.findViewById(ViewIds.tv_photo_state),
            activity.findViewById(ViewIds.tv_audio_state),
            activity.findViewById(ViewIds.tv_location_state)
        )
        // Location needs both coarse and fine permission granted to count as granted.
        val permissions = listOf(
            arrayOf(Manifest.permission.CAMERA),
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            arrayOf(Manifest.permission.RECORD_AUDIO),
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        )
        // The order must match stateViews and permissions. The location entry blocks the calling
        // thread until fetchLocation finishes.
        val checkers = listOf(
            CameraPermissionChecker,
            VideoMediaChecker(activity),
            AudioPermissionChecker,
            {runBlocking { activity.fetchLocation() }})


        for (index in stateViews.indices) {
            // 所有权限都已授予时，再用对应的检查器确认
            var state = permissions[index].filter { per ->
                AndroidUtils.checkPermission(activity, per) != PackageManager.PERMISSION_GRANTED
            }.isEmpty()
            // The checker runs only after all permissions pass, so a denied camera permission
            // skips it and shows closed.
            if (state) {
                state = checkers[index]()
            }

            launchOnMain {
                val stateView = stateViews[index]
                // Open uses the minor color and the open icon. Closed uses the highlight color and
                // the close icon.
                stateView.text = activity.getString(if (state) R.string.profile_setting_permission_state_open else R.string.profile_setting_permission_state_close)
                stateView.setTextColor(stateView.resources.getColor(if (state) R.color.gingerbreadTextMinor else R.color.gingerbreadTextHighlight))

                val drawable = stateView.resources.getDrawable(if (state) R.mipmap.ic_profile_setting_permission_open else R.mipmap.ic_profile_setting_permission_close)
                stateView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
        }
    }
}
