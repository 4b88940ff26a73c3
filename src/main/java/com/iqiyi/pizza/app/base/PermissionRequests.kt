package com.iqiyi.pizza.app.base

/**
 * The callers' name for [BaseLifecycleActivity.requestPermission] with a rationale: a denial
 * without [deniedAction] shows the rationale dialog.
 */
fun BaseLifecycleActivity<*>.requestPermissionWithRationale(permission: String,
                                                           rationale: String,
                                                           grantedAction: ((String) -> Unit)? = null,
                                                           deniedAction: ((String) -> Unit)? = null,
                                                           onSettingsResult: (() -> Unit)? = null) =
        requestPermission(permission, rationale, grantedAction, deniedAction, onSettingsResult)

/** Imported by the callers; the call goes to the member [BaseLifecycleActivity.showRationaleDialog]. */
fun BaseLifecycleActivity<*>.showRationaleDialog(requestRationale: String) = showRationaleDialog(requestRationale, null)
