/*
 * Shared function object that accepts any value and does nothing.
 */
package com.iqiyi.pizza.camera

object EmptyConsumer : (Any) -> Unit {
    override fun invoke(it: Any) = Unit
}
