/*
 * Shows dialogs only when their host can still display them, and can fix the window width with a
 * transparent background.
 */
package com.iqiyi.pizza.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.iqiyi.pizza.util2.DensityUtils

fun Dialog.showSafely(context: Context?) {
    val cxt = context ?: this.context
    // A non-Activity context always shows; an Activity shows only if it is neither finishing nor
    // destroyed.
    if (cxt !is Activity || !(cxt.isFinishing || cxt.isDestroyed)) {
        this.show()
    }
}

fun Dialog.showWithWidth(context: Context?, width: Int = 270) {
    this.showSafely(context)
    window?.apply {
        setLayout(DensityUtils.dpToPx(width), ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
