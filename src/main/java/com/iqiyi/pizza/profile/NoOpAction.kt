/*
 * A shared action that does nothing, for places that need a Function0 callback.
 */
package com.iqiyi.pizza.profile

internal object NoOpAction : Function0<Unit> {

    override fun invoke() {

    }
}
