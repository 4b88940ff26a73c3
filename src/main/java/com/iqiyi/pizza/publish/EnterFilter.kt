/*
 * Removes newline and carriage-return characters from text typed or pasted into an Android text
 * field and keeps the text around them; input with neither character passes through unchanged.
 */
package com.iqiyi.pizza.publish

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

class EnterFilter : InputFilter {
    private val lineBreaks = charArrayOf('\n', '\r')

    override fun filter(source: CharSequence?,
                        start: Int, end: Int, dest: Spanned?,
                        dstart: Int, dend: Int): CharSequence? {
        if (source == null) {
            return ""
        }

        // Returning null tells the framework to keep the original input as it is, so no copy is
        // built.
        if (!containsLineBreak(source)) {
            return null
        }

        val sb = SpannableStringBuilder()
        var s = start
        // For example, "ab\ncd" with end 5 hits a break at 2, appends "ab" and sets s to 3; the
        // tail step then adds "cd", giving "abcd".
        for (i in 0 until end) {
            if (isLineBreak(source[i])) {
                // Adjacent breaks such as "\r\n" leave i equal to s, so no empty piece is
                // appended.
                if (i != s) sb.append(source.subSequence(s, i))
                s = i + 1
            }
        }
        if (s < end) {
            sb.append(source.subSequence(s, end))
        }
        return sb
    }

    /**
     * Searches the whole string once for each break character.
     */
    private fun containsLineBreak(sequence: CharSequence): Boolean {
        val sourceStr = sequence.toString()
        for (ch in lineBreaks) {
            if (sourceStr.indexOf(ch) >= 0) {
                return true
            }
        }
        return false
    }

    private fun isLineBreak(ch: Char): Boolean {
        for (lineChar in lineBreaks) {
            if (lineChar == ch) return true
        }
        return false
    }
}
