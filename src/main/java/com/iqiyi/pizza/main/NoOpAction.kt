/*
 * Shared function object whose invocation does nothing.
 */
package com.iqiyi.pizza.main

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
