/*
 * Shared listener that ignores taps on the index label of inert rows.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

internal object SelectIndexNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //Empty
    }
}
