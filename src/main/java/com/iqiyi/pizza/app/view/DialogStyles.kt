/*
 * Shows a dialog and then restyles its window: the bottom-sheet container gets a transparent
 * background and dimming stays at zero. The navigation bar is hidden, and a SystemUiListener
 * reapplies full immersive flags whenever system UI visibility changes.
 */
package com.iqiyi.pizza.app.view

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.showSafely

fun Dialog.applyTransparentStyle() {
    showSafely(this@applyTransparentStyle.context)
    window?.apply {
        findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundColor(AndroidUtils.getColor(this@applyTransparentStyle.context, R.color.transparent))
        attributes = attributes?.apply {
            // A dim amount of 0 with FLAG_DIM_BEHIND set leaves the content behind the dialog
            // undarkened.
            dimAmount = 0F
        }
        addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // hide the navigation bar and hide the system bars again whenever their visibility changes
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(this))
    }
}
