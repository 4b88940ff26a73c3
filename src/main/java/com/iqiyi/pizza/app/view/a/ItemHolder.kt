/*
 * Base for page holders that a pool can reset, release, and choose to recycle.
 */
package com.iqiyi.pizza.app.view.a

import android.view.View

abstract class ItemHolder(val itemView: View) {

    abstract fun release()
    abstract fun reset()

    abstract fun canRecycle(): Boolean
}
