/*
 * Permission-result callback that reports the permission names to DisplayBlockReporter and ignores
 * the request code and grant results, the same as PermissionDeniedCallback.
 */
package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal object PermissionRequestCallback : (Int, List<String>, List<Int>) -> Unit {
    override fun invoke(requestCode: Int,
                        permissions: List<String>,
                        grantResults: List<Int>) {
        DisplayBlockReporter.reportDiscoverTag(permissions)
    }
}
