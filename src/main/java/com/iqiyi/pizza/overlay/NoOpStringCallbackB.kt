/*
 * A second string callback that accepts any nullable value and does nothing with it.
 */
package com.iqiyi.pizza.overlay

internal object NoOpStringCallbackB:(String?) ->Unit {
    override fun invoke(p1: String?) {
    }
}
