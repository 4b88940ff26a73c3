/*
 * Forwards any click to the action bar listener's onNext, and does nothing when that listener is
 * null.
 */
package com.iqiyi.pizza.app.view

import android.view.View

internal class SelectLocalActionBarClickListener(
        private val actionBar: SelectLocalActionBar) : View.OnClickListener {

    override fun onClick(v: View?) {
        actionBar.listener?.onNext()
    }
}
