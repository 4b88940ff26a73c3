/*
 * Writes the finished debug text into the registered TextView, skipping it once that view is
 * cleared or collected.
 */
package com.iqiyi.pizza.player.common

internal class DebugInfoUpdateCoroutine(private val builder: StringBuilder) {

    fun run() {
        PlayerDebugViewWrapper.viewRef?.get()?.text = builder.toString()
    }
}
