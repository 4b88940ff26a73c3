/*
 * Clickable span without an underline that runs the given action, or does nothing when the action
 * is null.
 */
package com.iqiyi.pizza.util

import android.view.View
import com.iqiyi.pizza.text.NoUnderlineClickableSpan

class SpanClickAdapter(private val action: (() -> Unit)?) : NoUnderlineClickableSpan() {

    override fun onClick(widget: View) {
        action?.invoke()
    }
}
