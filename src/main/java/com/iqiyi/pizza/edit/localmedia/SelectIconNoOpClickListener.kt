/*
 * Shared listener that ignores taps on the selection icon of inert rows.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

internal object SelectIconNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //Empty
    }
}
