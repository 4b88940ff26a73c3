/*
 * Turns single taps on a TextView into clicks on the ClickableSpan under the finger. Touches feed
 * a GestureDetector whose LinkGestureListener calls dispatchLinkClick on a tap while the view is
 * still reachable. dispatchLinkClick maps the tap to a character offset and clicks the span there,
 * falling back to the view's performClick.
 */
package com.iqiyi.pizza.text

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.app.AppContext
import java.lang.ref.WeakReference

class ClickableLinkTouchListener(textView: TextView): View.OnTouchListener {

    /**
     * Held weakly so that this listener does not keep the TextView alive.
     */
    internal val textViewRef = WeakReference<TextView>(textView)

    private val gestureDetector = GestureDetector(AppContext.sharedInstance, LinkGestureListener(this))

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    internal fun dispatchLinkClick(textView: TextView, event: MotionEvent?) {
        if (event != null) {
            val spannable = textView.text as? Spanned
            if (spannable != null) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts event coordinates to layout coordinates by removing padding and then
                // adding the scroll offset.
                x -= textView.totalPaddingLeft
                y -= textView.totalPaddingTop

                x += textView.scrollX
                y += textView.scrollY

                val layout = textView.layout
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())
                val spans = spannable.getSpans(offset, offset, ClickableSpan::class.java)
                if (spans.isNotEmpty()) {
                    // Only the first span found at the offset is clicked.
                    spans[0]?.onClick(textView)
                } else {
                    textView.performClick()
                }
            } else {
                textView.performClick()
            }
        }
    }

}
