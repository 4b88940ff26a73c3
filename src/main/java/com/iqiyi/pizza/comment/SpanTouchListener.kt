/*
 * Decides where a touch on a comment's text goes. A quick tap goes to a ClickableSpan under the
 * finger, or otherwise to onReplyClick. Press starts, long presses and all other events go to the
 * adapter's handleTouchEvent. touchDownTime lives on the adapter, so every row shares it, and the
 * UP check depends on the DOWN that set it.
 */
package com.iqiyi.pizza.comment

import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SpanTouchListener(private val holder: CommentItemBinder, private val position: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return if (event!!.action == MotionEvent.ACTION_DOWN) {
            holder.adapter.touchDownTime = System.currentTimeMillis()
            holder.adapter.handleTouchEvent(event)
        } else if (event.action == MotionEvent.ACTION_UP) {
            // A press longer than 500 ms is not treated as a tap
            if (System.currentTimeMillis() - holder.adapter.touchDownTime > 500) {
                holder.adapter.handleTouchEvent(event)
            } else {
                // Example: a down at 1000 ms and an up at 1400 ms are 400 ms apart, so the touch
                // counts as a tap and reaches here.
                val x = event.x
                val y = event.y.toInt()
                val textView = (view as TextView)
                val layout = textView.layout
                // y picks the text line, and x then picks the character offset within that line.
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, event.x)

                // An offset at or past the text length means the tap fell beyond the last
                // character, which counts as a reply tap.
                if (offset >= textView.text.length) {
                    holder.adapter.onReplyClick(position)
                } else {
                    // Only SpannableString and SpannedString are searched; any other text type
                    // yields null and falls through to reply.
                    val spans: Array<ClickableSpan>? = when (textView.text) {
                        is SpannableString -> (textView.text as SpannableString).getSpans(offset, offset, ClickableSpan::class.java)
                        is SpannedString -> (textView.text as SpannedString).getSpans(offset, offset, ClickableSpan::class.java)
                        else -> null
                    }
                    if (spans != null && spans.isNotEmpty()) {
                        // When spans overlap, only the first one returned is clicked.
                        spans[0].onClick(view)
                    } else {
                        holder.adapter.onReplyClick(position)
                    }
                }
            }
            // UP is always consumed here, whichever path ran.
            true
        } else {
            holder.adapter.handleTouchEvent(event)
        }
    }
}
