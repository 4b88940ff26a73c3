package com.iqiyi.pizza.profile.album

import android.view.View
import c.a.a.a.p

internal class ConfirmClickListener(private val target: p) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both calls go to the same target, a() always before o().
        target.a()
        target.o()
    }
}
