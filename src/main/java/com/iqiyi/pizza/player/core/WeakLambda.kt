/*
 * Adapts an Int result callback to a weakly held Boolean listener: codes 16 and 8 become true and
 * all others false, and a collected listener yields null.
 */
package com.iqiyi.pizza.player.core

import java.lang.ref.WeakReference

internal typealias CompletionListener = (Boolean) -> Unit

internal class WeakLambda(private val reference: WeakReference<CompletionListener>): Function1<Int, Unit?> {
    override fun invoke(code: Int): Unit? {
        val succeed = 16 == code || 8 == code
        return reference.get()?.invoke(succeed)
    }
}
