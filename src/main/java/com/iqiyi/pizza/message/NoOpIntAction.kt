package com.iqiyi.pizza.message

/**
 * An action that does nothing
 */
object NoOpIntAction : (Int) -> Unit {
    /**
     * Empty body, for callers that require a position callback but need no work done.
     */
    override fun invoke(value: Int) {

    }
}
