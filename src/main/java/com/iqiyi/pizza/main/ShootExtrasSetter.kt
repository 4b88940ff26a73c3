/*
 * Fills a camera-start Intent with shooting extras. The saved shoot mode level and selected tab
 * are read from PrefSettings each time it runs, and default advanced display is always false.
 */
package com.iqiyi.pizza.main

import android.content.Intent
import com.iqiyi.pizza.data.local.PrefSettings

/**
 * 录制参数设置
 */
internal object ShootExtrasSetter : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            putExtra("extra_use_advanced_shoot", PrefSettings.SHOOT_MODE_LEVEL)
            putExtra("extra_shoot_tab_selected", PrefSettings.SHOOT_TAB_SELECTED)
            putExtra("extra_default_display_advanced", false)
        }
    }
}
