/*
 * Adapts a lambda to DebouncedClickListener and calls it only with a non-null view.
 */
package com.iqiyi.pizza.util

import android.view.View
import com.iqiyi.pizza.util2.DebouncedClickListener

class ViewClickAdapter(private val callback: (View) -> Unit) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View?) {
        view?.let(callback)
    }
}
