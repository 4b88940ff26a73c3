/*
 * Throttles repeated touches on a view. The first ACTION_DOWN only records its time. Each later
 * down either runs workAction or, if it comes within 1000 ms of the last recorded time, runs
 * blockAction and consumes the event.
 */
package com.iqiyi.pizza.app.listener

import android.view.MotionEvent
import android.view.View

class ClickBlockListener(private val workAction: () -> Unit,
                         private val blockAction: (() -> Unit)? = null) : View.OnTouchListener {

    private var clickCount = 0
    private var lastClickTime = 0L
    private var currentClickTime = 0L

    private val intervalMillis = 1000

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                clickCount += 1
                when (clickCount) {
                    1 -> lastClickTime = System.currentTimeMillis()
                    else -> {
                        currentClickTime = System.currentTimeMillis()
                        // For downs at 0, 400 and 1200 ms: 0 records the time, and 400 is blocked
                        // and returns true. 1200 passes because 1200 - 0 ≥ 1000, so it runs
                        // workAction and returns false, and the view still gets the event.
                        if (currentClickTime - lastClickTime < intervalMillis) {
                            blockAction?.invoke()
                            return true
                        }
                        lastClickTime = currentClickTime
                        workAction()
                        clickCount = 1
                    }
                }
            }
        }
        return false
    }

}
