/*
 * Wraps a Kotlin lambda as a Runnable, discarding the lambda's return value.
 */
package com.iqiyi.pizza.arsdk.camera

internal class FunctionRunnable(private val function: () -> Any?) : Runnable {

    override fun run() {
        function.invoke()
    }

}
