/*
 * Single shared listener for the cellular-playback toggle: switching it on sends a click statistic
 * and stores the current time, and switching it off stores 0.
 */
package com.iqiyi.pizza.profile.setting

import android.widget.CompoundButton

import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.statistic.StatisticsForClick

internal class FlowSwitchListener private constructor(): CompoundButton.OnCheckedChangeListener {
    companion object {
        private val instance = FlowSwitchListener()
        fun get() = instance
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        isChecked.takeIf { it }?.run { StatisticsForClick.sendSettingItemlistClickStatistic("Wifi_play") }
        // The settings screen later checks this stored time for expiry to decide the toggle's
        // state.
        PrefSettings.CELLULAR_NETWORK_SET_TIME = isChecked.run { if (this) System.currentTimeMillis() else 0L }
    }
}
