package com.iqiyi.pizza.app.view

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.Window

/**
 * Listener to keep the system bars hidden.
 * Whenever the system UI visibility changes, the immersive flags are applied again.
 */
internal class SystemUiListener(private val window: Window) : View.OnSystemUiVisibilityChangeListener {

    /**
     * IMMERSIVE_STICKY needs API 19; the SDK check below falls back to LOW_PROFILE on older
     * versions.
     */
    @SuppressLint("NewApi")
    override fun onSystemUiVisibilityChange(visibility: Int) {
        // The visibility argument is ignored: the full flag set is written back on every change,
        // re-hiding bars the user revealed.
        val uiOptions = 0 or
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_LOW_PROFILE) or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = uiOptions
    }
}
