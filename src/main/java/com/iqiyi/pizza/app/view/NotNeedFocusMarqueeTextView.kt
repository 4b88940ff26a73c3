/*
 * A TextView that scrolls its single line of text endlessly as a marquee.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * A single-line TextView whose marquee runs without the view holding focus.
 */
class NotNeedFocusMarqueeTextView : TextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee forever.
        marqueeRepeatLimit = -1
    }

    /**
     * TextView runs its marquee only while it reports focus or is selected, so always returning
     * true starts the marquee without real focus.
     */
    override fun isFocused(): Boolean = true
}
