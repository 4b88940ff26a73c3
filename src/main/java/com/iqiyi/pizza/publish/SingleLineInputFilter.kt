/*
 * Keeps text input on one line by removing every '\n' and '\r' from inserted text.
 */
package com.iqiyi.pizza.publish

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

class SingleLineInputFilter : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {

        // A null source is replaced by an empty string, so nothing is inserted.
        if (source == null) {
            return ""
        } else if (containsLineBreak(source)) {
            val buffer = SpannableStringBuilder()

            var startIndex = start

            // Copies the runs between breaks. For "a\nb\r\nc" with range 0..6, the copied parts
            // are "a", then "b", and the empty run between \r and \n is skipped, which gives
            // "abc".
            for (i in start..(end - 1)) {
                if (isLineBreak(source[i])) {
                    if (i != startIndex) {
                        buffer.append(source.subSequence(startIndex, i))
                    }
                    startIndex = i + 1
                }
            }

            if (startIndex < end) {
                buffer.append(source.subSequence(startIndex, end))
            }

            // The returned builder replaces the inserted range, without the breaks.
            return buffer
        } else {
            // Null tells the framework to accept the source as it is.
            return null
        }
    }

    private fun containsLineBreak(source: CharSequence): Boolean {
        val string = source.toString()

        for (separator in separators) {
            if (string.indexOf(separator) >= 0) {
                return true
            }
        }

        return false
    }

    private fun isLineBreak(char: Char): Boolean {
        for (separator in separators) {
            if (separator == char) {
                return true
            }
        }

        return false
    }

    /**
     * The characters treated as line breaks by both helper checks.
     */
    private val separators = charArrayOf('\n', '\r')
}
