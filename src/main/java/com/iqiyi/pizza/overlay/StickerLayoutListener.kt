/*
 * Runs once after the sticker's layout pass to center it inside the sticker overlay and record the
 * base distance for later scaling. It removes itself first, stores the sticker's frame params on
 * the overlay, and writes centered margins through them. It also publishes the offsets through the
 * two shared Ref holders.
 */
package com.iqiyi.pizza.overlay

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import debug.event.tracing.android.app.base.Logger2
import kotlin.jvm.internal.Ref

class StickerLayoutListener internal constructor(private val stickerOverlay: StickerView, private val stickerView: View, private val adjustedTop: Ref.IntRef, private val adjustedBottom: Ref.IntRef) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
            // Removing the listener first keeps the requestLayout at the end from running this
            // again.
            stickerView.getViewTreeObserver().removeGlobalOnLayoutListener(this)

            StickerView.setFrameParams(stickerOverlay, stickerView.getLayoutParams() as FrameLayout.LayoutParams) // update current params
            // Despite the name, this holds the horizontal offset; a 1080-wide overlay and a
            // 300-wide sticker give 390.
            adjustedTop.element = (stickerOverlay.width - stickerView.getMeasuredWidth()) / 2 // center sticker horizontally
            adjustedBottom.element = (stickerOverlay.height - stickerView.getMeasuredHeight()) / 2 // center sticker vertically
            StickerView.getFrameParams(stickerOverlay)?.leftMargin = adjustedTop.element
            StickerView.getFrameParams(stickerOverlay)?.topMargin = adjustedBottom.element

            val r = Rect()
            stickerView.getGlobalVisibleRect(r)

            // remember the start distance used as base for scaling
            StickerView.setScaleBase(stickerOverlay, StickerView.distanceToCenterOf(stickerOverlay, r.right, r.bottom))

            Logger2.log(StickerView.TAG, "onGlobalLayout r = " + r.toString() + ", startDistance = " + StickerView.getScaleBase(stickerOverlay))

            stickerView.requestLayout()
        }
}
