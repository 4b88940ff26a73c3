/*
 * Callbacks for one spin of a wheel: one call before it starts with the pointer view, calls while
 * it animates, and one when it ends with a position and a description.
 */
package com.iqiyi.pizza.signin.listener

import android.animation.ValueAnimator
import com.iqiyi.pizza.signin.view.WheelPointer

interface RotateListener {

    /**
     * 旋转之前
     */
    fun rotateBefore(goImg: WheelPointer)

    /**
     * 旋转过程
     */
    fun rotating(valueAnimator: ValueAnimator)


    /**
     * 旋转结束
     * @param position
     * @param des
     */
    fun rotateEnd(position: Int, des: String)

}
