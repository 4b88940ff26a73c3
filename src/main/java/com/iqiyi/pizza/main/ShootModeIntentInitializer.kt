/*
 * Puts shoot extras on an intent. The mode level and selected tab come from PrefSettings at call
 * time, and default advanced display is always true.
 */
package com.iqiyi.pizza.main

import android.content.Intent
import com.iqiyi.pizza.data.local.PrefSettings

object ShootModeIntentInitializer : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra("extra_use_advanced_shoot", PrefSettings.SHOOT_MODE_LEVEL)
        intent.putExtra("extra_shoot_tab_selected", PrefSettings.SHOOT_TAB_SELECTED)
        intent.putExtra("extra_default_display_advanced", true)
    }
}
