package com.iqiyi.pizza.app.callback

import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan

/**
 * A simple implementation to watch content not including underlined text.
 */
class UnderlineStrippingWatcher(
        private val onTextChangedAction: ((CharSequence, Int) -> Unit)?): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            // Check out whether there are underlined text spans.
            val underlineSpans = editable.getSpans(0, editable.length, UnderlineSpan::class.java)
            // Only the first underline span is counted, whatever its position.
            val underlineLength =
                    if (underlineSpans.isEmpty()) {
                        0
                    } else {
                        editable.getSpanEnd(underlineSpans[0])
                                .minus(editable.getSpanStart(underlineSpans[0]))
                    }
            // Exclude the length of underlined texts.
            val length = editable.length.minus(underlineLength)
            // Drops that many chars from the end, e.g. "hello" + underlined "wor" gives "hello",
            // 5.
            onTextChangedAction?.invoke(editable.subSequence(0, length), length)
        }
    }


    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation.
    }


    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation.
    }

}
