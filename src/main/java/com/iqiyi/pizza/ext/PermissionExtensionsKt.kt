/*
 * Sends the user to a settings page where app permissions or notifications can be switched on,
 * choosing the page by device maker. Whenever a vendor page cannot be opened, it falls back to the
 * standard app details screen. Xiaomi tries two MIUI editors in turn, vivo uses its own page from
 * Android P on, and other makers go straight to app details. Launches made through
 * startActivityForResult share request code 8000, so the calling Activity can recognise the return
 * in onActivityResult.
 */
package com.iqiyi.pizza.ext

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.utils.RomUtils

/**
 * Build.MANUFACTURER is matched exactly and case-sensitively, so any other spelling gets app
 * details.
 */
fun Activity.adaptPermission() {
    when (Build.MANUFACTURER) {
        "Xiaomi" -> handleXiaomiPermission()
        "vivo" -> handleVivoPermission()
        else -> openAppDetailSettings()
    }
}

fun Activity.requirePushPermissionOppo() {
    DialogFactory(this).showConfirmDialog(
        getString(R.string.permission_push_title),
        getString(R.string.publish_permission_open),
        getString(R.string.publish_network_cancel), {
            // Runs only when the dialog is confirmed; cancelling does nothing.
            startActivityByComponent(
                "com.coloros.safecenter",
                "com.coloros.notificationmanager.AppNotificationSettingsActivity"
            )
        }, {}
    )
}

private fun Activity.handleVivoPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        openAppDetailSettings()
    } else {
        startActivityByFlatName("com.vivo.permissionmanager/.activity.PurviewTabActivity")
    }
}

private fun Activity.handleXiaomiPermission() {
    // The order follows short-circuiting: the general MIUI editor goes first, the per-app editor
    // runs only if that throws, and app details opens only if both fail.
    if (!(this.openMiuiPermissions() || this.openMiuiAppPermissions())) {
        this.openAppDetailSettings()
    }
}

private fun Activity.openMiuiAppPermissions(): Boolean {
    try {
        val intent = Intent()
        intent.action = "miui.intent.action.APP_PERM_EDITOR"
        intent.setClassName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
        )
        intent.putExtra("extra_pkgname", packageName)
        startActivityForResult(intent, TO_PERMISSION_SETTING_REQUEST_CODE)
        // Returning true stops the fallback chain; a thrown exception is swallowed and reported as
        // false.
        return true
    } catch (e: Exception) {
    }
    return false
}

private fun Activity.openMiuiPermissions(): Boolean {
    try {
        val intent = Intent()
        intent.action = "miui.intent.action.APP_PERM_EDITOR"
        intent.setClassName(
            "com.miui.securitycenter",
            "com.miui.permcenter.permissions.PermissionsEditorActivity"
        )
        intent.putExtra("extra_pkgname", packageName)
        startActivityForResult(intent, TO_PERMISSION_SETTING_REQUEST_CODE)
        return true
    } catch (e: Exception) {
    }
    return false
}

private fun Activity.startActivityByComponent(pkg: String, className: String) {
    try {
        val intent = Intent(packageName)
        intent.component = ComponentName(pkg, className)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityForResult(intent, TO_PERMISSION_SETTING_REQUEST_CODE)
    } catch (e: Exception) {
        e.printStackTrace()
        // If the vendor activity is missing or refused, the user still lands on app details.
        openAppDetailSettings()
    }
}

private fun Activity.startActivityByFlatName(flatName: String) {
    try {
        val intent = Intent(packageName).apply {
            component = ComponentName.unflattenFromString(flatName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivityForResult(intent, TO_PERMISSION_SETTING_REQUEST_CODE)
    } catch (e: Exception) {
        e.printStackTrace()
        openAppDetailSettings()
    }
}

private fun Activity.openAppDetailSettings() {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", packageName, null)
    ).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivityForResult(intent, TO_PERMISSION_SETTING_REQUEST_CODE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private const val TO_PERMISSION_SETTING_REQUEST_CODE = 8000;

fun Activity.go2IntentNotification() {
    val intent = Intent()
    try {
        // MIUI is sent to app details instead of the notification page. On other systems, both the
        // platform extras and the app_package and app_uid keys carry the same package and uid.
        if (RomUtils.isMiui()) {
            openAppDetailSettings()
        } else {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(Intent.EXTRA_UID, applicationInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        }
    } catch (e: Exception) {
        openAppDetailSettings()
    }

}

fun Activity.checkPushStatusSwitch(): Boolean {
    // True means notifications are turned off for this app, the opposite of what the name
    // suggests.
    return !NotificationManagerCompat.from(this).areNotificationsEnabled()
}
