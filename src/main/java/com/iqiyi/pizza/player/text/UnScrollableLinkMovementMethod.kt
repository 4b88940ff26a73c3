/*
 * Turns taps on a TextView into clicks on the ClickableSpan under the finger, while other gestures
 * are left to the view. onTouch feeds each event to a GestureDetector. A single tap up calls
 * dispatchLinkClick, which maps the touch point to a character offset and clicks the first span
 * there, or falls back to performClick on the view.
 */
package com.iqiyi.pizza.player.text

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.app.AppContext
import java.lang.ref.WeakReference

class UnScrollableLinkMovementMethod(
        textView: TextView
) : View.OnTouchListener {

    /**
     * 解决内存泄露问题。
     * TextView 的引用，弱引用问题，View销毁后引用会置空，不会内存泄露。
     */
    private val textViewRef = WeakReference(textView)

    /**
     * 手势监测器。
     */
    private val gestureDetector = GestureDetector(
            AppContext,
            object : GestureDetector.SimpleOnGestureListener() {
                /* onDown将MotionEvent事件处理结束，并忽略之。这里若不做此重写方法，会导致监测不到onSingleTapUp事件。
                   能监测到onSingleTapUp事件的前提是onDown返回true。*/
                override fun onDown(e: MotionEvent?) = true

                // Returning false leaves scroll moves unconsumed, so onTouch reports them as
                // unhandled and the view's own touch handling receives them.
                override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent?,
                        distanceX: Float,
                        distanceY: Float)
                        = false

                /**
                 * Link点击回调。
                 */
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    // Nothing is dispatched once the TextView has been collected.
                    textViewRef.get()?.let { dispatchLinkClick(it, e) }
                    return true
                }
            })

    override fun onTouch(v: View?, event: MotionEvent?): Boolean = gestureDetector.onTouchEvent(event)

    /**
     * 触发点击回调。
     */
    private fun dispatchLinkClick(contentView: TextView, event: MotionEvent?) {
        if (event == null) {
            return
        }
        val text = contentView.text
        // Plain text carries no spans, so the tap is passed on as a normal click.
        val spannable = (text as? Spanned) ?: run {
            contentView.performClick()
            return
        }
        // Touch coordinates become layout coordinates: a tap at x 50 with total left padding 10
        // and scroll 0 gives x 40.
        val clickedX = event.x.toInt() - contentView.totalPaddingLeft + contentView.scrollX
        val clickedY = event.y.toInt() - contentView.totalPaddingTop + contentView.scrollY
        val textLayout = contentView.layout
        val clickOffset = textLayout.getOffsetForHorizontal(
                textLayout.getLineForVertical(clickedY), clickedX.toFloat())
        // A zero-length range returns the spans covering that offset; only the first is clicked.
        val spans = spannable.getSpans(clickOffset, clickOffset, ClickableSpan::class.java)
        if (spans.isNotEmpty()) {
            spans[0]?.onClick(contentView)
        } else {
            // 同样事件下游没有处理/不需要处理 将事件继续向上传递
            contentView.performClick()
        }
    }
}
