/*
 * A level callback of type (Int) -> Unit that ignores the level it receives.
 */
package com.iqiyi.pizza.app.view

internal object NoOpLevelClickListener : (Int) -> Unit {

    override fun invoke(level: Int) {

    }
}
