/*
 * Full-width dialog anchored to the bottom of the screen. Its height is the screen height minus
 * the status bar height, so its top sits just below the status bar. The window is sized in
 * onCreate, after the base class has run its own onCreate.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.app.base.VolumeBaseDialog
import com.iqiyi.pizza.util.getStatusBarHeight

open class NoTitlebarBottomSheetDialog : VolumeBaseDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val height = DisplayUtils.getScreenHeight(context) - getStatusBarHeight(context)
        window.setLayout(MATCH_PARENT, height)
        window.setGravity(Gravity.BOTTOM)
    }
}
