/*
 * Extension functions that show a Dialog and then change its window. showWithWidth sizes the
 * dialog to a dp width and gives it a transparent background. showWithoutVirtualBar removes the
 * dimming and keeps the navigation bar hidden.
 */
package com.iqiyi.pizza.app.view

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.utils.EditDisplayUtils

fun Dialog.showWithWidth(width: Int = 270) {
    show()
    window.apply {
        setLayout(EditDisplayUtils.dip2px(width), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Color 0 is fully transparent, so only the dialog's own layout draws a background.
        setBackgroundDrawable(ColorDrawable(0))
    }
}

fun Dialog.showWithoutVirtualBar() {

    show()

    window?.let { window ->
        window.findViewById<View>(R.id.design_bottom_sheet)
                ?.setBackgroundColor(context.color(R.color.transparent))
        // The dim flag stays on, but with a dim amount of zero the content behind the dialog is
        // not darkened.
        window.attributes?.dimAmount = 0.0f
        window.setAttributes(window.attributes)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // Reapplies the hiding flags whenever system UI visibility changes, such as when the
        // navigation bar comes back after a touch.
        window.decorView.setOnSystemUiVisibilityChangeListener {
            val option =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    } else {
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LOW_PROFILE
                    }
            window.decorView.systemUiVisibility = option
        }
    }
}
