/*
 * Function object that starts the button's repeatAnimator when invoked.
 */
package com.iqiyi.pizza.app.view

internal class RecordButtonStartActionTwo(
        private val button: RecordButton) : () -> Unit {

    override fun invoke() {
        button.repeatAnimator.start()
    }
}
