/*
 * No-argument callback that does nothing, for places that require a function.
 */
package com.iqiyi.pizza.edit.corecord

internal object NoOpAction : (() -> Unit) {
    override fun invoke() {
    }
}
