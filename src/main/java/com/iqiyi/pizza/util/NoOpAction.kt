/*
 * Function object that does nothing when invoked, for callers that need an empty action.
 */
package com.iqiyi.pizza.util

internal object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
