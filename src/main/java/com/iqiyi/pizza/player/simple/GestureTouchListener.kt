/*
 * Routes every touch to the activity's gesture detector; when that detector is null, returns false
 * so the event stays unconsumed.
 */
package com.iqiyi.pizza.player.simple

import android.view.MotionEvent
import android.view.View

internal class GestureTouchListener(private val activity: SimplePlayerActivity) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return activity.gestureDetector?.onTouchEvent(event) ?: false
    }
}
