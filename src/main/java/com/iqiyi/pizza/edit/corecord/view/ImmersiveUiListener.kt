/*
 * Keeps a window in immersive full-screen mode. Whenever the system UI visibility changes, it
 * writes a fixed set of flags back to the window's decor view. The set depends on the platform
 * level.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.os.Build
import android.view.View
import android.view.Window

internal class ImmersiveUiListener constructor(private val window: Window) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // From KITKAT on, the sticky immersive flag is used. Older versions get low-profile mode
        // instead.
        val uiOptions: Int = if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LOW_PROFILE
        }
        window.decorView.apply {
            systemUiVisibility = uiOptions
        }
    }
}
