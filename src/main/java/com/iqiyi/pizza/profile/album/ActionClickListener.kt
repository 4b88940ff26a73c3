package com.iqiyi.pizza.profile.album

import android.view.View
import c.a.a.a.p

internal class ActionClickListener(private val target: p) : View.OnClickListener {

    /**
     * The clicked view is ignored, so every click calls the same target.
     */
    override fun onClick(view: View?) {
        target.a()
    }
}
