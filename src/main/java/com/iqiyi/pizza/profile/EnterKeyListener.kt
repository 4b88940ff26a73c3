/*
 * Consumes an editor action only when its key event is Enter; a null event is never consumed.
 */
package com.iqiyi.pizza.profile

import android.view.KeyEvent
import android.widget.TextView

internal object EnterKeyListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean =
            event?.keyCode == KeyEvent.KEYCODE_ENTER
}
