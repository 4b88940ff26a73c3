package com.iqiyi.pizza.util

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.TextView

/**
 * 将View的visibility设为VISIBLE或者INVISIBLE
 *
 * @receiver View
 * @param visible Boolean （如果为true，则visibility=VISIBLE，否则INVISIBLE）
 * @return Unit
 */
fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * 将View的visibility设为VISIBLE或者GONE
 *
 * @receiver View
 * @param visible Boolean （如果为true，则visibility=VISIBLE，否则GONE）
 * @return Unit
 */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 显示键盘
 *
 * @receiver View?
 * @return Boolean
 */
fun View?.showKeyboard(): Boolean {
    // Returns false if the view is null or there is no input method service. Otherwise it returns
    // the result of showSoftInput.
    return this?.let { view ->
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
            // Focus is requested first so the soft input attaches to this view.
            view.requestFocus()
            it.showSoftInput(view, 0)
        }
    }?: false
}

/**
 * 设置View的margin
 *
 * @receiver View
 * @param left Int?
 * @param top Int?
 * @param right Int?
 * @param bottom Int?
 */
fun View.setMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
    // Does nothing unless the layout params support margins.
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            // A null argument keeps that side's current margin.
            left?.let { leftMargin = left }
            top?.let { topMargin = top }
            right?.let { rightMargin = right }
            bottom?.let { bottomMargin = bottom }
        }
        // The params are changed in place, so a new layout must be requested for the change to
        // show.
        requestLayout()
    }
}

/**
 * 如果View可见返回true，否则返回false
 *
 * @receiver View
 * @return Boolean
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * inflate2
 *
 * @receiver ViewGroup
 * @param id [Int]  layoutId,自动获取context
 * @return View
 */
fun ViewGroup.inflate2(@LayoutRes id: Int, attachToRoot: Boolean = false): View {
    // With attachToRoot false, the inflated view gets this group's LayoutParams but is not added.
    // With true, this group is returned.
    return LayoutInflater.from(context).inflate(id, this, attachToRoot)
}

/**
 * hide keyboard
 *
 * @receiver View
 */
@SuppressLint("WrongConstant")
fun View?.hideKeyboard() {
    this?.let {
        // Throws TypeCastException if the system returns no input method service.
        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                ?: throw TypeCastException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager")
        (imm as android.view.inputmethod.InputMethodManager)
                .hideSoftInputFromWindow(it.windowToken, android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun TextPaint.measureCharWidth(charCount: Int): Int {
    // Width of the single glyph times charCount, cut to Int. For example, a 14.6px glyph with
    // charCount 3 gives 43.
    return (measureText("口") * charCount).toInt()
}

/**
 * 获取ContextCompat.getColor
 *
 * @receiver View
 * @param id Int
 * @return Int
 */
fun View.getColor(@ColorRes id: Int) = ContextCompat.getColor(context, id)

/** The names this package's callers use for ext's view helpers and the ones above. */
fun View.visibleOrGone(visible: Boolean) = setVisibleOrGone(visible)

/** The two-argument forms many callers use. */
@JvmName("setVisibleOrInvisibleOf")
fun setVisibleOrInvisible(view: View, visible: Boolean) = view.setVisibleOrInvisible(visible)

@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

fun View.visibleOrInvisible(visible: Boolean) = setVisibleOrInvisible(visible)

fun View.setVisible(visible: Boolean) = setVisibleOrInvisible(visible)

fun ViewGroup.inflate(@LayoutRes id: Int, attachToRoot: Boolean = false): View = inflate2(id, attachToRoot)

/** The album description counter: the count against the 60 characters a description may have. */
fun TextView.setRatioText(count: Int) {
    text = "$count/60"
}

fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)

@JvmName("getColorCompatOf")
fun getColorCompat(context: Context, @ColorRes id: Int) = ContextCompat.getColor(context, id)

fun Context.getCompatColor(@ColorRes id: Int) = getColorCompat(id)

fun Context.color(@ColorRes id: Int) = getColorCompat(id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? = getDrawableCompat(id)

fun Number.toPx(): Float = dpToPx()
