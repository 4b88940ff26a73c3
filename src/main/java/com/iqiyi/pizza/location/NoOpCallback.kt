/*
 * Callback that does nothing when invoked, for places that require a () -> Unit.
 */
package com.iqiyi.pizza.location

object NoOpCallback: () -> Unit {
    override operator fun invoke() = Unit
}
