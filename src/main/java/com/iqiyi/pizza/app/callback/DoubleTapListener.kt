package com.iqiyi.pizza.app.callback

import android.view.MotionEvent
import android.view.View

/**
 * Double tapping listener.
 */
class DoubleTapListener(
        private val workAction: () -> Unit,
        private val doubleTapAction: (() -> Unit)?) : View.OnTouchListener {

    private val doubleTapInterval = 1000

    private var clickCount = 0
    private var firstClickTime = 0L
    private var lastClickTime = 0L


    /**
     * Only ACTION_DOWN is counted; false is returned unless a double tap is handled.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            clickCount ++
            if (clickCount == 1) {
                // A first tap alone runs nothing; workAction runs only when a later tap comes 1000
                // ms or more after.
                firstClickTime = System.currentTimeMillis()
            } else {
                lastClickTime = System.currentTimeMillis()
                // A second tap within the interval counts as a double tap.
                if (lastClickTime - firstClickTime < doubleTapInterval) {
                    doubleTapAction?.invoke()  // Double tap action
                    clickCount = 0
                    return true
                }
                // A slow second tap becomes the first tap of the next pair, e.g. taps at 0 and
                // 1500 ms.
                firstClickTime = lastClickTime
                workAction.invoke()
                clickCount = 1  // Reset, with last count in mind
            }
        }
        return false
    }

}
