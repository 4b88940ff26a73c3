/*
 * A singleton no-argument function that does nothing, for callers that need an action but have
 * none to run.
 */
package com.iqiyi.pizza.edit.videocut

object NoOpAction : () -> Unit {

    override fun invoke() {
        // Does nothing.
    }

}
