/*
 * After each change, reports the text minus a trailing stretch as long as the first UnderlineSpan,
 * together with that shortened length.
 */
package com.iqiyi.pizza.app.listener

import android.text.Editable
import android.text.TextWatcher
import android.text.style.UnderlineSpan

class RealInputLenTextWatcher(private val afterAction: ((cs: CharSequence, len: Int) -> Unit)? = null) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
            var underlineLen = 0
            // Only the first underline span found counts. Its length is subtracted from the end
            // wherever the span actually lies.
            val underlineArray = editable.getSpans(0, editable.length, UnderlineSpan::class.java)
            if (!underlineArray.isEmpty()) {
                val start = editable.getSpanStart(underlineArray[0])
                val end = editable.getSpanEnd(underlineArray[0])
                underlineLen = end - start
            }
            // For "abcde" with "de" underlined, underlineLen is 2, so the callback receives "abc"
            // and 3. With no span it receives the whole text.
            val targetInputLen = editable.length - underlineLen
            afterAction?.invoke(editable.subSequence(0, targetInputLen), targetInputLen)
        }
    }

    override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}

}
