/*
 * A click handler function object that ignores its argument and does nothing.
 */
package com.iqiyi.pizza.discovery

internal object NoopClickHandler : (Any) -> Unit {

    override fun invoke(it: Any) {

    }
}
