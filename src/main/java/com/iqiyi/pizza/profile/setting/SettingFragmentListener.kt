/*
 * Callback a host activity implements to learn which settings entry was chosen, by index.
 */
package com.iqiyi.pizza.profile.setting

interface SettingFragmentListener {
    fun onSettingSelected(index: Int)
}
