/*
 * A ConstraintLayout that inflates layout_wheel_pointer into itself; it only has a Context
 * constructor, so it is built from code.
 */
package com.iqiyi.pizza.signin.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import com.iqiyi.pizza.R

class WheelPointer : ConstraintLayout {

    constructor(context: Context): super(context) {
        // attachToRoot is true, so the inflated views become direct children.
        LayoutInflater.from(context).inflate(R.layout.layout_wheel_pointer, this, true)
    }

    fun setChance(count: Int) {

    }

    fun draw() {

    }

}
