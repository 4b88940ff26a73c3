package com.iqiyi.pizza.app.view

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView shown collapsed to a few lines with an ellipsis; a click expands it, another
 * collapses it again.
 */
class ExpandableTextView : TextView {

    constructor(context: Context) : super(context) {
        collapse()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        collapse()
    }

    private var expanded = false

    private fun collapse() {
        expanded = false
        maxLines = COLLAPSED_LINES
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun performClick(): Boolean {
        if (expanded) {
            collapse()
        } else {
            expanded = true
            maxLines = Int.MAX_VALUE
            ellipsize = null
        }
        return super.performClick()
    }

    /**
     * Sets [text] in a reused list row: state 0 shows it collapsed, any other state expanded. The
     * row's width, [viewWidth] px, is left to the layout.
     */
    fun updateForRecyclerView(text: CharSequence?, viewWidth: Int, state: Int) {
        if (state == 0) {
            collapse()
        } else {
            expanded = true
            maxLines = Int.MAX_VALUE
            ellipsize = null
        }
        setText(text)
    }

    /**
     * Lets the click spans in the text take taps.
     */
    class LinkTouchMovementMethod : LinkMovementMethod() {
        companion object {
            private val sharedMethod by lazy { LinkTouchMovementMethod() }

            fun getInstance(): LinkTouchMovementMethod = sharedMethod
        }
    }

    companion object {
        private const val COLLAPSED_LINES = 2
    }
}
