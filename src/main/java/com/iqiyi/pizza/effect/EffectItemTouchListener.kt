/*
 * Turns touches on an effect tile into effect actions, according to the adapter's mode. In normal
 * mode, a down posts the holder's runnable with a 200 ms delay, and the runnable reports a click.
 * A move beyond the slop or an early release cancels that runnable. A release after the delay
 * highlights the row and reports an update. In choose mode, a down selects the row at once.
 */
package com.iqiyi.pizza.effect

import android.view.MotionEvent
import android.view.View
import com.iqiyi.pizza.R

internal class EffectItemTouchListener(private val holder: EffectAdapter.EffectViewHolder) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The id check limits the long-press path to the effect image view.
        if (view.id == R.id.iv_effect && holder.adapter.mode == holder.adapter.normalMode) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    holder.downX = event.x
                    holder.downY = event.y
                    holder.downTime = System.currentTimeMillis()
                    holder.handler.postDelayed(holder.longPressRunnable, holder.longPressDelay)
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentX = event.x
                    val currentY = event.y
                    if (holder.adapter.isMovedBeyondSlop(holder.downX, holder.downY, currentX, currentY, holder.slop)) {
                        holder.handler.removeCallbacks(holder.longPressRunnable)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val releaseTime = System.currentTimeMillis()
                    // Only the elapsed time decides the outcome, even after a move has cancelled
                    // the runnable. Down at 0 ms and up at 150 ms cancels it; up at 250 ms
                    // highlights the row and updates.
                    if (releaseTime - holder.downTime < holder.longPressDelay) {
                        holder.handler.removeCallbacks(holder.longPressRunnable)
                    } else {
                        holder.adapter.setHighlightedPosition(holder.itemPosition)
                        holder.adapter.handleItemAction(holder.itemPosition, false)
                    }
                }
            }
        } else if (holder.adapter.mode == holder.adapter.chooseMode && event.action == MotionEvent.ACTION_DOWN) {
            holder.adapter.selectItem(holder.itemPosition)
        }
        // Returns false, so the event is not reported as consumed.
        return false
    }
}
