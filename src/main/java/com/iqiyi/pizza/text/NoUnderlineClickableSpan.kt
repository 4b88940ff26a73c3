package com.iqiyi.pizza.text

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * Subclasses only supply onClick; drawing is fixed here for every link.
 */
abstract class  NoUnderlineClickableSpan : ClickableSpan() {
    // keeps the link color but drops the underline
    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
