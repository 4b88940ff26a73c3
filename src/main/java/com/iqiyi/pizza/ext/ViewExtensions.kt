/*
 * Adds Android view helpers for visibility, margins, inflation into a parent, soft keyboard
 * control, colour lookup and layout size constants. All visibility helpers and the visible
 * property read or write View.visibility; the property's setter hides with GONE, not INVISIBLE.
 */
package com.iqiyi.pizza.ext

import android.annotation.SuppressLint
import android.content.Context.INPUT_METHOD_SERVICE
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

/**
 * View extension functions.
 */

fun View.setVisible(visible: Boolean) {
    // INVISIBLE keeps the view's space in layout, unlike visibleOrGone.
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean {
    // Returns false for both INVISIBLE and GONE.
    return this.visibility == View.VISIBLE
}

/**
 * A null argument leaves that margin unchanged; without MarginLayoutParams nothing changes and no
 * layout is requested.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        left?.apply {
            params.leftMargin = left
        }
        top?.apply {
            params.topMargin = top
        }
        right?.apply {
            params.rightMargin = right
        }
        bottom?.apply {
            params.bottomMargin = bottom
        }
        // Editing params in place does not start a layout pass by itself.
        requestLayout()
    }
}

/**
 * With attachToRoot false, this group only supplies layout params and the inflated view is
 * returned unattached.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Returns false when the receiver or the service is null; otherwise focus is requested before
 * showSoftInput, whose result is returned.
 */
fun View?.showKeyboard(): Boolean = this?.run view@{
    (context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?)?.run {
        requestFocus()
        showSoftInput(this@view, 0)
    } ?: false
} ?: false

@SuppressLint("WrongConstant")
fun View?.hideKeyboard() {
    this?.run {
        (context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .run {
                hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
    }
}

// Width of `limit` full-width characters.
fun TextPaint.measureMaxWidth(limit: Int): Int = (measureText("\u53e3") * limit).toInt()

fun View.color(res: Int): Int = ContextCompat.getColor(context, res)

const val MATCH = -1

const val WRAP = -2

/** The names some callers use for the helpers above. */
fun View.setVisibleOrGone(visible: Boolean) = visibleOrGone(visible)

fun View.setVisibleOrInvisible(visible: Boolean) = setVisible(visible)

/**
 * Reads true only for VISIBLE; assigning false sets GONE.
 */
var View.visible: Boolean
    @JvmName("visibleValue") get() = isVisible()
    @JvmName("assignVisible") set(value) = visibleOrGone(value)
