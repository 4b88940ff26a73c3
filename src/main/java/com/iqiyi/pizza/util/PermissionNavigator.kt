/*
 * Sends the user to system screens where this app's notification or runtime permissions can be
 * changed. Vendor-specific entry points are tried first, chosen by RomDetector for notifications
 * and by Build.MANUFACTURER for permissions. Each failed launch falls back to the generic app
 * details page, which is the last resort and swallows its own errors. Every launch for result uses
 * request code 8000, so a caller that reacts in onActivityResult should check that code.
 */
package com.iqiyi.pizza.util

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.util2.RomDetector

object PermissionNavigator {

    @JvmStatic
    fun showPushPermissionDialog(activity: Activity) {
        // The first lambda opens notification settings; the second does nothing.
        DialogFactory(activity).showConfirmDialog(
                activity.getString(R.string.permission_push_title),
                activity.getString(R.string.publish_permission_open),
                activity.getString(R.string.publish_network_cancel),
                {
                    openNotificationSettings(activity)
                },
                {}
        )
    }

    @JvmStatic
    fun openNotificationSettings(activity: Activity) {
        val intent = Intent()
        try {
            when {
                // On MIUI, the notification page is skipped and the app details page opens
                // instead.
                RomDetector.instance.isMiui() -> openAppDetailsSettings(activity)
                else -> {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    // Both the android.provider extra keys and the plain app_package/app_uid keys
                    // are set, and each pair carries the same package name and uid.
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                    activity.startActivity(intent)
                }
            }
        } catch (ignore: Exception) {
            // Any failure to start the settings intent, such as no activity handling the action,
            // lands on the app details page instead.
            openAppDetailsSettings(activity)
        }
    }

    @JvmStatic
    fun openPermissionSettings(activity: Activity) {
        // Matches the manufacturer string exactly, with case. Every other manufacturer goes
        // straight to app details.
        when (Build.MANUFACTURER) {
            "Xiaomi" -> openXiaomiPermissionSettings(activity)
            "vivo" -> openVivoPermissionSettings(activity)
            else -> openAppDetailsSettings(activity)
        }
    }

    @JvmStatic
    fun openComponent(activity: Activity, packageName: String, className: String) {
        // Public entry point to startComponent. A component that is missing or cannot be started
        // falls back to app details.
        startComponent(activity, packageName, className)
    }

    private fun startComponent(activity: Activity, packageName: String, className: String) {
        try {
            // The package name is used as the intent action, but the explicit component set next
            // decides which activity starts.
            val intent = Intent(activity.packageName)
            intent.component = ComponentName(packageName, className)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivityForResult(intent, 8000)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            openAppDetailsSettings(activity)
        }
    }

    private fun openComponentByName(activity: Activity, component: String) {
        try {
            val intent = Intent(activity.packageName)
            // Accepts the flattened "package/.Class" form, where a leading dot makes the class
            // name relative to the package.
            intent.component = ComponentName.unflattenFromString(component)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivityForResult(intent, 8000)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            openAppDetailsSettings(activity)
        }
    }

    private fun openAppDetailsSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // This is the last fallback: an error here is only printed, and no further screen is
            // tried.
            activity.startActivityForResult(intent, 8000)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    private fun openXiaomiPermissionSettings(activity: Activity) {
        // Short-circuits: the second editor is tried only if the first throws, and app details
        // opens only if both throw.
        if (!openMiuiPermissionsEditor(activity) && !openMiuiAppPermissionsEditor(activity)) {
            openAppDetailsSettings(activity)
        }
    }

    private fun openVivoPermissionSettings(activity: Activity) {
        // Below Android P (API 28), vivo devices get the generic page. From P on, the vivo
        // permission manager's tab activity is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            openAppDetailsSettings(activity)
        } else {
            openComponentByName(activity, "com.vivo.permissionmanager/.activity.PurviewTabActivity")
        }
    }


    /**
     * Opens MIUI's PermissionsEditorActivity; returns false if it cannot be started.
     */
    private fun openMiuiPermissionsEditor(activity: Activity): Boolean {
        try {
            val intent = Intent()
            intent.action = "miui.intent.action.APP_PERM_EDITOR"
            intent.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", activity.packageName)
            activity.startActivityForResult(intent, 8000)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * Opens MIUI's AppPermissionsEditorActivity; returns false if it cannot be started.
     */
    private fun openMiuiAppPermissionsEditor(activity: Activity): Boolean {
        try {
            val intent = Intent()
            intent.action = "miui.intent.action.APP_PERM_EDITOR"
            intent.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", activity.packageName)
            activity.startActivityForResult(intent, 8000)
        } catch (e: Exception) {
            return false
        }
        return true
    }
}
