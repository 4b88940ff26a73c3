/*
 * Function object that does nothing when invoked, usable as an empty () -> Unit callback.
 */
package com.iqiyi.pizza.edit.videocut.dialog

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        //NO OP
    }
}
