/*
 * Function object that runs the wrapped no-argument callback when invoked.
 */
package com.iqiyi.pizza.app.share

internal class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {

    override fun invoke() {
        callback()
    }

}
