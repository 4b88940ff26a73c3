package com.iqiyi.pizza.music

import android.view.MotionEvent
import android.view.View
import com.iqiyi.pizza.util2.KeyboardUtils2

/**
 * Hides the keyboard when touching other parts of search page.
 */
internal class TouchHideKeyboardListener(private val owner: SearchMusicFragment) : View.OnTouchListener {

    /**
     * Handle touch events.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils2.hideSoftInput(owner.activity)
        }
        // Returns false so the touch still reaches the view; only ACTION_DOWN hides the keyboard.
        return false
    }
}
