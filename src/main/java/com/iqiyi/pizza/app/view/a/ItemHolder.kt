package com.iqiyi.pizza.app.view.a

import android.view.View

abstract class ItemHolder(private val itemView: View) {

    fun getItemView() = itemView

    abstract fun release()
    abstract fun reset()

    /**
     * Checked before pooling; a holder returning false is dropped and never reused.
     */
    abstract fun canRecycle(): Boolean
}
