/*
 * Shared singleton no-argument action that does nothing when invoked.
 */
package com.iqiyi.pizza.profile

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {

    }
}
