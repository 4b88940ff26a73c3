/*
 * Closes the edit activity when invoked as a no-argument callback.
 */
package com.iqiyi.pizza.edit.imagemovie

internal class FinishActivityLambda(private val activity: ImageVideoEditActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
