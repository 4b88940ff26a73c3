package com.iqiyi.pizza.player.simple

/**
 * If [bytesRead] is not positive, it is interpreted as 0.
 * A positive value is interpreted as the value itself.
 */
internal class NullableLongCallback(private val originCallback: (Long) -> Unit) : (Long) -> Unit {
    private fun dispatch(bytesRead: Long) {
        // Zero and negative values both arrive as 0. For example, -5 becomes 0 and 42 stays 42.
        originCallback(bytesRead.takeIf { it > 0L } ?: 0L)
    }

    override fun invoke(bytesRead: Long) {
        dispatch(bytesRead)
    }
}
