package com.iqiyi.pizza.util

import android.content.Context
import android.support.annotation.StringRes
import android.view.View

/**
 * The receiver forms in which activities and fragments' helpers call the toast and status-bar
 * helpers above (`showToastWithGravity(msg)`, `activity.showToastWithGravity(msg)`,
 * `applyStatusBarMargin(view)`): each passes its receiver as the context.
 */
fun Context.showToastWithGravity(msg: String, gravity: Int? = null) = showToastWithGravity(this, msg, gravity)

fun Context.showToast(msg: String) = showToast(this, msg)

fun Context.applyStatusBarMargin(layout: View) = applyStatusBarMargin(this, layout)

fun Context.toast(msg: String) = showToast(this, msg)

/** The object form UserSearchObserver calls. */
object ToastUtils {
    fun show(context: Context, msg: String) = showToast(context, msg)
}

fun Context.showFormattedToast(@StringRes resId: Int, vararg args: Any?) = showFormattedToast(this, resId, arrayOf(*args))
