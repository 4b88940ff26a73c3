/*
 * Keeps the cursor pinned to the end after any selection change. It also debounces touch-downs,
 * consuming any down that comes less than 500 ms after the previous one.
 */
package com.iqiyi.pizza.profile.setting.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.MotionEvent

class MyEditText : AppCompatEditText {

    private var lastTouchTime = 0L

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        // keep the cursor at the end of the text
        val cursor = text
        // The !! throws if text is ever null; selecting at the text length puts the caret after
        // the last character.
        setSelection(cursor!!.length)
    }

    // swallow a touch-down that follows the previous one within 500 ms
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val curTime = System.currentTimeMillis()
                if (curTime - lastTouchTime >= 500) {
                    lastTouchTime = curTime
                    return super.onTouchEvent(event)
                }
                // The time is updated even for a swallowed down, so of taps at 0, 300 and 700 ms
                // only the first passes, since each gap is under 500 ms.
                lastTouchTime = curTime
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
