/*
 * Opens the activity's music picker; the string argument is ignored.
 */
package com.iqiyi.pizza.edit.imagemovie

internal class StringActionLambda(private val activity: ImageVideoEditActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        ImageVideoEditActivity.openMusicPickerOf(activity)
    }

}
