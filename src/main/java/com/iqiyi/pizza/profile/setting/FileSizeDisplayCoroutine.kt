/*
 * Writes an already formatted size text into the fragment's cache label.
 */
package com.iqiyi.pizza.profile.setting

import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.ext.requireView

/**
 * 显示文件夹占用空间的协程
 */
class FileSizeDisplayCoroutine(
    private val fragment: SettingHomeFragment,
    private val sizeText: String) {

    fun run() {
        // This touches a view, so it must run on the main thread while the fragment has a view.
        fragment.requireView().findViewById<TextView>(ViewIds.tv_cache).text = sizeText
    }
}
