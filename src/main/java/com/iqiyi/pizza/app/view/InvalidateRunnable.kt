/*
 * Redraws a LikeView, first clearing queued copies of itself and skipping the redraw when the view
 * is detached.
 */
package com.iqiyi.pizza.app.view

class InvalidateRunnable(private val likeView: LikeView) : Runnable {

    override fun run() {
        likeView.removeCallbacks(this)
        if (likeView.isAttachedToWindow) {
            likeView.invalidate()
        }
    }
}
