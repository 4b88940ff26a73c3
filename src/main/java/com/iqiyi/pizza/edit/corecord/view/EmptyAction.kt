/*
 * A shared function object with no arguments whose call does nothing.
 */
package com.iqiyi.pizza.edit.corecord.view

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
