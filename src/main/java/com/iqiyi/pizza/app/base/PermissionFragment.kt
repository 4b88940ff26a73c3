/*
 * Adds runtime permission handling for one permission at a time to detail fragments. It calls back
 * when a permission is granted, when it is denied, or after the user returns from the app's
 * settings screen. requestPermission stores the three callbacks and then does one of three things:
 * it reports an already granted permission at once, shows a dialog leading to settings, or asks
 * the system. onRequestPermissionsResult and onActivityResult later fire the stored callbacks.
 * Only one set of callbacks is kept, so a new request replaces those of any pending one.
 */
package com.iqiyi.pizza.app.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.hasPermission
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util.requestPermissions
import com.iqiyi.pizza.util2.Logger2

abstract class PermissionFragment : BaseDetailFragment() {
    private var onGranted: ((String) -> Unit)? = null
    private var onDenied: ((String) -> Unit)? = null
    private var onSettingsResult: (() -> Unit)? = null

    private val requestCodes = mutableMapOf<String, Int>()

    private fun createAppSettingsIntent() =
            Intent().apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity?.packageName, null)
            }

    /**
     * Caches a code per permission string; because the shown code never changes BASE_REQUEST_CODE,
     * every permission maps to 9000.
     */
    private fun getRequestCode(s: String) = requestCodes[s] ?: BASE_REQUEST_CODE.also { requestCodes[s] = it }

    protected fun showRationaleDialog(requestRationale: String) {
        launchWithContext(mainDispatcher) {
            val open = getString(R.string.publish_permission_open)
            val cancel = getString(R.string.publish_network_cancel)
            // activity!! needs the fragment to still be attached when the coroutine runs.
            // Confirming opens the settings screen with request code 8000, which onActivityResult
            // watches for.
            DialogFactory(activity!!).showConfirmDialog(requestRationale, open, cancel, {
                startActivityForResult(createAppSettingsIntent(), 8000)
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 8000) {
            onSettingsResult?.invoke()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first permission and result are read, matching requestPermission, which always
        // asks for a single permission.
        if (permissions.isEmpty()) return

        val permission = permissions[0]
        // Results with any other request code are ignored and leave the callbacks untouched.
        if (requestCode == getRequestCode(permission)) {
            if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger2.debug(javaClass, "$permissions 已获得授权")
                onGranted?.invoke(permission)
            } else {
                context?.let { AndroidUtils.showToastWithGravity(it, "获取权限失败") }
                onDenied?.invoke(permission)
            }
        }
    }

    protected fun requestPermission(permission: String, requestRationale: String, onGranted: ((String) -> Unit)? = null,
            onDenied: ((String) -> Unit)? = null, onSettingsResult: (() -> Unit)? = null) {
        // With no activity nothing happens, and the callbacks are not stored.
        activity?.also {
            this.onGranted = onGranted
            this.onDenied = onDenied
            this.onSettingsResult = onSettingsResult

            if (AndroidUtils.checkPermission(it, permission) != PackageManager.PERMISSION_GRANTED) {
                // When the hasPermission extension returns true, the user is sent toward settings
                // instead of being asked by the system.
                if (it.hasPermission(permission)) {
                    Logger2.debug(javaClass, "requestPermission, show rationale")

                    if (BuildConfig.PIZZA_DEBUG) {
                        context?.let {
                            AndroidUtils.showToastWithGravity(it, requestRationale)
                        }
                    }

                    showRationaleDialog(requestRationale)
                } else {
                    val requestCode = getRequestCode(permission)
                    Logger2.debug(javaClass, "requestPermission: $permission, requestCode: $requestCode")
                    this.requestPermissions(arrayOf(permission), requestCode)
                }
            } else {
                Logger2.debug(javaClass, "requestPermission, $permission granted")
                this.onGranted?.invoke(permission)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onFragmentViewDestroyed()
    }

    companion object {
        private var BASE_REQUEST_CODE = 9000
    }
}
