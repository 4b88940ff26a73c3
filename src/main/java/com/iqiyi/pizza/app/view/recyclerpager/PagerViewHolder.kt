/*
 * Base holder tying a page view to reset, reuse and release hooks.
 */
package com.iqiyi.pizza.app.view.recyclerpager

import android.view.View

abstract class PagerViewHolder(val itemView: View) {

    abstract fun reset()
    abstract fun canReuse(): Boolean
    abstract fun release()
}
