/*
 * Integer callback that ignores its argument, for places that require a handler.
 */
package com.iqiyi.pizza.edit.corecord

internal object NoOpIntHandler : ((Int) -> Unit) {
    override fun invoke(volume: Int) {
    }
}
