/*
 * Permission-denied callback that only reports the permission names to DisplayBlockReporter; the
 * request code and grant results are ignored.
 */
package com.iqiyi.pizza.discovery

import com.iqiyi.pizza.statistics.DisplayBlockReporter

internal object PermissionDeniedCallback : (Int, List<String>, List<Int>) -> Unit {
    override fun invoke(requestCode: Int,
                        permissions: List<String>,
                        grantResults: List<Int>) {
        DisplayBlockReporter.reportDiscoverTag(permissions)
    }
}
