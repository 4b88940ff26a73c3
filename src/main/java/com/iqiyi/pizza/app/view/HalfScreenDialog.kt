package com.iqiyi.pizza.app.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.app.base.ActivityDialog
import com.iqiyi.pizza.util.AndroidUtils

/**
 * Dialog anchored to the bottom of the screen, filling the screen height below the status bar.
 *
 * @param[context] The context to be used.
 */
open class HalfScreenDialog : ActivityDialog {

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, theme: Int) : super(context, theme) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: a 1920px screen with a 72px status bar gives a 1848px-tall dialog.
        val dialogHeight = DisplayUtils.getScreenHeight(context) - AndroidUtils.getStatusBarHeight(context)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight)
        // Bottom gravity makes the top edge meet the status bar.
        window.setGravity(Gravity.BOTTOM)
    }
}
