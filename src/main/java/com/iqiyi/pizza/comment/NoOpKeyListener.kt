/*
 * Returns false for every key, leaving each event to default handling.
 */
package com.iqiyi.pizza.comment

import android.view.KeyEvent
import android.view.View

internal object NoOpKeyListener : View.OnKeyListener {

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean = false

}
