/*
 * Click listener whose onClick ignores the view and does nothing.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
