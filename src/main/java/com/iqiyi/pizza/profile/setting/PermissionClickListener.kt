/*
 * Debounced handler for a permission row: it launches a toggle coroutine on the main thread, opens
 * the system permission settings, and reports which setting was tapped.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View

import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.DebouncedClickListener
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.launchOnMain

internal class PermissionClickListener(private val activity: SettingPermissionActivity,
                                       private val name: String) : DebouncedClickListener() {

    override fun onDebouncedClick(v: View?) {
        launchOnMain(block = PermissionToggleCoroutine(activity))
        PermissionNavigator.openPermissionSettings(activity)
        // name tells the report which permission row was used.
        PingbackReporter.reportPrivateSetting(name)
    }
}
