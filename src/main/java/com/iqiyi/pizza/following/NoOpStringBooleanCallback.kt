/*
 * Shared callback that ignores its text and flag, for places where a send callback must be
 * supplied.
 */
package com.iqiyi.pizza.following

internal object NoOpStringBooleanCallback : (String, Boolean) -> Unit {
    override fun invoke(text: String, show: Boolean) { }
}
