/*
 * Marks an editor action as handled only for Enter key events; actions that arrive without a
 * KeyEvent are not consumed.
 */
package com.iqiyi.pizza.publish

import android.view.KeyEvent
import android.widget.TextView

internal object EnterKeyListener : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
    }
}
