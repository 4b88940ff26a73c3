/*
 * Provides a dialog whose window fills the screen. The constructor ties the dialog to the Activity
 * it is given, and show() stretches the window to full width and height, centres it and clears the
 * decor padding.
 */
package com.iqiyi.pizza.app.view

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.ViewGroup
import com.iqiyi.pizza.R

/**
 * A dialog can occupy the whole screen.
 *
 * @param[context] The context to be used.
 */
open class FullScreenDialog(context: Context) : AppCompatDialog(context, R.style.FullScreenDialog) {
    init {
        // The context must be an Activity; any other Context throws ClassCastException.
        ownerActivity = context as Activity
    }

    /**
     * The window attributes are changed after super.show(), and the decor view's padding is
     * cleared so the content reaches every edge.
     */
    override fun show() {
        super.show()

        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = lp
    }
}
