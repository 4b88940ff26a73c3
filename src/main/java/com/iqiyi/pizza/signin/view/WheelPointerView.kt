/*
 * A ConstraintLayout that inflates the wheel pointer layout into itself at construction, so it is
 * populated once created.
 */
package com.iqiyi.pizza.signin.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import com.iqiyi.pizza.R

class WheelPointerView(context: Context) : ConstraintLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_wheel_pointer, this, true)
    }

    fun setChance(chance: Int) {

    }

    fun reset() {}

}
