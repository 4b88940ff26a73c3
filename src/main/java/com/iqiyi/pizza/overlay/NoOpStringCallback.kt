/*
 * Callback that takes a nullable string and ignores it when invoked.
 */
package com.iqiyi.pizza.overlay

internal object NoOpStringCallback :(String?) ->Unit{
    override fun invoke(p1: String?) {
    }
}
