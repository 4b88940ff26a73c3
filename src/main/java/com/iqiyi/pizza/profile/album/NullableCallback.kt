/*
 * Turns an optional lambda into a non-null one that does nothing when it is null.
 */
package com.iqiyi.pizza.profile.album

internal class NullableCallback(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
