package com.iqiyi.pizza.app.view

import android.content.Context
import android.text.TextUtils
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

    companion object {
        private const val COLLAPSED_LINES = 2
    }
}
